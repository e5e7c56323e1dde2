/*
 * The immutable state of the approve screen: the full reverse response, one transaction found by
 * ID, and the current API state. Each partial state replaces just one of these fields.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class ReverseTransApproveViewState(
    val data: TransactionReverseResponse? = null,
    val transactionbyIDResponse: TransactionReverseData? = null,
    val apiState: ApiState = IDLE
): ApiAwareViewState {

    override val currentApiState: ApiState get() = apiState

    /**
     * The when covers all three partial types and copies only the matching field. For example,
     * adding DisplayApiState(x) to a state that holds data D gives a state with data D and
     * apiState x.
     */
    operator fun plus (partialState: PartialState) = when (partialState) {
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is DisplayItems -> copy(data = partialState.data)
        is TransactionByID->copy(transactionbyIDResponse = partialState.mtransactionData)

    }

}
