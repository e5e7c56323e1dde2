/*
 * Holds what the balance screen renders: the current step, the PIN field, the formatted balance,
 * an error and the API state. The presenter builds each new state by adding a PartialState with
 * plus, which copies this state and changes only the fields that partial concerns.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.validation.ValidatableField

data class BalanceViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val balance: String? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Because this when is an expression with no else, every PartialState subtype must be handled.
     * A PIN error sets the step back to PIN entry and keeps the other fields, such as balance.
     */
    operator fun plus(partial: PartialState): BalanceViewState {
        return when (partial) {
            is DisplayResult ->
                this.copy(
                    currentStep = Step.DISPLAY_RESULT,
                    balance = partial.balance
                )
            is DisplayApiState -> this.copy(apiState = partial.apiState)
            is DisplayPinError ->
                this.copy(currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
            is BackOutOfScreen -> this.copy(currentStep = Step.BACK_OUT_OF_SCREEN)
        }
    }
}
