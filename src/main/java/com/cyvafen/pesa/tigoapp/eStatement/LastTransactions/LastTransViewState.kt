/*
 * Immutable state of the last transactions screen, holding the fetched response, whether to prompt
 * for the PIN, the PIN field and the API state. The plus operator applies one partial state by
 * copying the state and changing only that partial state's fields.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class LastTransViewState(
    val data: LastTransResponse? = null,
    val askForPin: Boolean = false,
    val pin: ValidatableField<String> = UnvalidatedField(""),
    private val apiState: ApiState = IDLE,
): ApiAwareViewState {

    /**
     * For example, AskForPinConsumed keeps data and pin unchanged but sets askForPin to false.
     */
    operator fun plus(partialState: PartialState): LastTransViewState
    = when (partialState) {
        is DisplayItems -> copy(data = partialState.data)
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is AskForPin -> copy(askForPin = true, pin = partialState.pin )
        is AskForPinConsumed -> copy(askForPin = false)
    }

    override val currentApiState: ApiState get() = apiState
}
