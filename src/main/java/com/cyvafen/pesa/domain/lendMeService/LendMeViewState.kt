/*
 * Screen state for the lend-me flow, advanced by adding partial states that each return a changed
 * copy.
 */
package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class LendMeViewState(val askForPin: Boolean = false,
                           val isShowItems: Boolean = false,
                           val validatePin: Boolean = false,
                           var pin: ValidatableField<String> = UnvalidatedField(""),
                           private val apiState: ApiState = IDLE)
    : ApiAwareViewState {

    /**
     * Exposes the private apiState through ApiAwareViewState.
     */
    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when is exhaustive over the sealed PartialState, so a new subtype won't compile until
     * handled here. Each case changes only its listed fields; for example, AskForPinConsumed
     * clears askForPin and keeps the pin.
     */
    operator fun plus(partialState: PartialState): LendMeViewState {
        return when (partialState) {
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is AskForPin -> copy(askForPin = true, pin = partialState.pin)
            is AskForPinConsumed -> copy(askForPin = false)
            is ValidatePIN ->
                copy(askForPin = false, validatePin = true, pin = partialState.pin)
            is DisplayItems -> copy(isShowItems = true, validatePin = false)
        }
    }
}
