/*
 * Holds the bundle screen's offers and API state immutably, starting with null data and IDLE. plus
 * merges a partial update by returning a copy that changes only the matching field.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

data class BuybundleViewState(
    val data: AllofferResponse? = null,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {
    /**
     * Exposes the private apiState through the ApiAwareViewState contract.
     */
    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when has no else branch, so each new PartialState subtype needs its own case here.
     */
    operator fun plus(partialState: PartialState) = when (partialState) {
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is DisplayItems -> copy(data = partialState.data)
    }
}
