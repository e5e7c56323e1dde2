/*
 * Mirrors BuybundleViewState for HBB offers: data starts as null and apiState as IDLE. plus
 * returns a copy that changes only the field carried by the given HBBPartialState.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

data class HBBBuybundleViewState(
        val data: AllHBBofferResponse? = null,
        private val apiState: ApiState = IDLE
) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when has no else branch, so any new HBBPartialState subtype needs a branch here.
     */
    operator fun plus(partialState: HBBPartialState) = when (partialState) {
        is HBBDisplayApiState -> copy(apiState = partialState.apiState)
        is HBBDisplayItems -> copy(data = partialState.data)
    }
}
