/*
 * Keeps the state of the screen that starts a transaction reversal and moves it forward by merging
 * partial updates into immutable copies. The API state stays private and is read only through
 * currentApiState.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ReverseInitiateViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val response: ReverseInitiateResponse? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE,
    val packageName: String? = null

) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when is the return value and has no else branch, so every PartialState subtype needs a
     * branch here. DisplayPinError and UpdatePin both go back to the PIN step with the new pin.
     * DisplayApiState and UpdateRequiredparameters keep the current step.
     */
    infix operator fun plus(partial: PartialState): ReverseInitiateViewState {
        return when (partial) {
            is DisplayResult -> copy(currentStep = Step.DISPLAY_RESULT, response = partial.result)
            is DisplayApiState -> copy(apiState = partial.apiState)
            is DisplayPinError -> copy(
                currentStep = Step.DISPLAY_PIN_SUBMISSION,
                pin = partial.pin
            )
            is BackOutOfScreen -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)
            is UpdatePin -> copy(currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
            is UpdateRequiredparameters -> copy(packageName = partial.packageName)
        }
    }

    /**
     * Rebuilt on each read. The value stays null until an UpdateRequiredparameters update sets
     * packageName.
     */
    val summaryFields: Map<SummaryField, String?>
        get() = mapOf(SummaryField.PACKAGE_NAME to packageName)
}
