/*
 * Holds the immutable state of the link-Visa screen. Adding a PartialState yields a copy with only
 * the fields that update touches changed.
 */
package com.cyvafen.pesa.domain.linkVisa

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.validation.ValidatableField

data class LinkVisaViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val balance: String? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE) : ApiAwareViewState {

  /**
   * Exposes the private apiState, which starts as IDLE.
   */
  override val currentApiState: ApiState
    get() = apiState

  /**
   * The when expression is exhaustive over the sealed PartialState, so any new subclass needs a
   * branch. For example, state + DisplayResult("10.00") sets the step to DISPLAY_RESULT and
   * balance to "10.00", leaving pin, error and apiState as they were.
   */
  operator fun plus(partial: PartialState): LinkVisaViewState =
      when (partial) {
        is DisplayResult -> copy(currentStep = Step.DISPLAY_RESULT, balance = partial.balance)
        is DisplayApiState -> copy(apiState = partial.apiState)
        is DisplayPinError -> copy( currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
        is BackOutOfScreen -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)
      }

}
