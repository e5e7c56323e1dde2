/*
 * Holds the e-statement screen's loaded response and its API state, which it reports through
 * currentApiState. Updates are folded in with plus.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse

data class TigoappeStatementViewState(
    val data: TigoappeStatementResponse? = null,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Each partial state returns a copy that changes only its own field, so a new DisplayApiState
     * keeps data that is already loaded.
     */
    operator fun plus(partialState: PartialState): TigoappeStatementViewState =
        when (partialState) {
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is DisplayItems -> copy(data = partialState.data)
        }
}
