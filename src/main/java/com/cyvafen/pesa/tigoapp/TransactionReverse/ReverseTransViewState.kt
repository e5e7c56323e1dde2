/*
 * An immutable screen state holding the reversal response, the by-ID lookup result and the API
 * state. The presenter folds partial states into it with the plus operator.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class ReverseTransViewState(
        val data: TransactionReverseResponse? = null,
        val transactionbyIDResponse:TransactionReverseData? = null,
        val apiState: ApiState = IDLE

): ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Each branch copies the state with exactly one field replaced and keeps the other two, so
     * state + DisplayApiState(x) leaves data and transactionbyIDResponse as they were.
     */
    operator fun plus(partialState: PartialState): ReverseTransViewState = when(partialState) {
        is DisplayItems -> copy(data = partialState.data)
        is TransactionByID-> copy(transactionbyIDResponse = partialState.mtransactionData)
        is DisplayApiState -> copy(apiState = partialState.apiState)
    }
}
