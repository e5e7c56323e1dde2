/*
 * Holds the full balance screen state: the current step, the pin field, an optional balance and
 * error, and the latest API state exposed through currentApiState. Partials are applied with plus,
 * and each one returns a copy that changes only its own fields, so every other value carries over
 * from the previous state.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.balance.KibubuStep.BACK_OUT_OF_SCREEN
import com.cyvafen.pesa.domain.balance.KibubuStep.DISPLAY_PIN_SUBMISSION
import com.cyvafen.pesa.domain.balance.KibubuStep.DISPLAY_RESULT
import com.cyvafen.pesa.domain.validation.ValidatableField

data class KibubuBalanceViewState(
        val currentStep: KibubuStep,
        val pin: ValidatableField<String>,
        val balance: String? = null,
        val error: String? = null,
        private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when has no else branch, so it must cover every partial type. For example, a
     * KibubuDisplayApiState keeps the step, pin and balance and replaces only apiState.
     */
    operator fun plus(partial: KibubuPartialState): KibubuBalanceViewState =
            when (partial) {
                is KibubuDisplayResult -> {
                    copy(currentStep = DISPLAY_RESULT,
                            balance = partial.balance)
                }
                is KibubuDisplayApiState -> {
                    copy(apiState = partial.apiState)
                }
                is KibubuDisplayPinError -> {
                    copy(currentStep = DISPLAY_PIN_SUBMISSION,
                            pin = partial.pin)
                }
                is KibubuBackOutOfScreen -> {
                    copy(currentStep = BACK_OUT_OF_SCREEN)
                }
            }
}
