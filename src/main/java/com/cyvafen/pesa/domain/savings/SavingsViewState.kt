/*
 * Immutable state of the savings screen, rebuilt by plus from each partial state. The API state is
 * private and is read through currentApiState.
 */
package com.cyvafen.pesa.domain.savings

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class SavingsViewState(val askForPin: Boolean = false,
                            val isShowItems: Boolean=false,
                            val validatePin: Boolean=false,
                            val pin: ValidatableField<String> = UnvalidatedField(""),
                            private val apiState: ApiState = IDLE)
    : ApiAwareViewState {

    /**
     * when is an expression over the sealed PartialState, so a new subclass won't compile until it
     * has a branch here. For example, ValidatePIN on a state with askForPin true gives askForPin
     * false, validatePin true and the new pin.
     */
    operator fun plus(partialState: PartialState) = when (partialState) {
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is AskForPin -> copy(askForPin = true,pin = partialState.pin)
        is AskForPinConsumed -> copy(askForPin = false)
        is ValidatePIN -> copy(askForPin = false,validatePin = true,pin = partialState.pin)
        is DisplayItems -> copy(isShowItems = true,validatePin = false)
    }

    override val currentApiState get() = apiState
}
