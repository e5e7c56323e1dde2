/*
 * Immutable screen state holding the menu response and the current ApiState. It changes only by
 * adding a PartialState, which returns a copy.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

data class TigoappSelfcareViewState(
    val data: TigoappSelfCareResponse? = null,

    private val apiState: ApiState = IDLE
): ApiAwareViewState {
    override val currentApiState = apiState

    /**
     * A DisplayApiState replaces only apiState, and a DisplayItems replaces only data. A change of
     * one kind therefore never clears the other field.
     */
    operator fun plus(change: PartialState): TigoappSelfcareViewState =
        when (change) {
            is DisplayApiState -> copy(apiState = change.apiState)
            is DisplayItems -> copy(data = change.data)
        }
}
