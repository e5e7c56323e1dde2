/*
 * Holds the screen state for the PIN-gated number list and folds partial updates into it one at a
 * time. Each PartialState produces a new copy with only its own fields changed, so a stream of
 * updates can be reduced into the current state. The API state is private and is read only through
 * currentApiState.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class MyNumbersViewState(
    val askForPin: Boolean = false,
    val isShowItems: Boolean = false,
    val validatePin: Boolean = false,
    val pin: ValidatableField<String> = UnvalidatedField(""),
    private val apiState: ApiState = IDLE) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * ValidatePIN also clears askForPin, and DisplayItems clears validatePin, so each step turns
     * off the flag set by the step before it.
     */
    operator fun plus(partialState: PartialState): MyNumbersViewState {
        return when (partialState) {
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is AskForPin -> copy(askForPin = true, pin = partialState.pin)
            is AskForPinConsumed -> copy(askForPin = false)
            is ValidatePIN -> this.copy(askForPin = false, validatePin = true, pin = partialState.pin)
            is DisplayItems -> copy(isShowItems = true, validatePin = false)
        }
    }
}
