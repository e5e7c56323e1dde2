/*
 * Immutable screen state holding the latest ChapChapResponse and an ApiState, which is IDLE by
 * default.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse

data class ChapChapViewState(
    val data: ChapChapResponse,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Returns a copy with one field replaced. The when has no else branch, so each new
     * PartialState subtype needs a branch here.
     */
    fun plus(partialState: PartialState): ChapChapViewState {
        return when (partialState) {
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is DisplayItems -> copy(data = partialState.data)

        }
    }
}
