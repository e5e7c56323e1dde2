/*
 * Holds the immutable state of the PIN approval screen and folds each partial update into a new
 * copy via plus, so callers replace their state with state + partial. Fields that a partial does
 * not name carry over unchanged.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate.Step.DISPLAY_PIN_SUBMISSION
import com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate.Step.DISPLAY_RESULT

data class ApproveInitiateViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val response: ReverseInitiateResponse? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE,
    val packageName: String? = null
) : ApiAwareViewState {

    /**
     * apiState is private, so outside code reads it only through this override.
     */
    override val currentApiState: ApiState get() = apiState

    fun getSummaryFields() = mapOf(SummaryField.PACKAGE_NAME to packageName)

    operator fun plus(partial: PartialState): ApproveInitiateViewState {

        // Because this when has no else, a new PartialState subclass needs its own branch here;
        // DisplayApiState and UpdateRequiredparameters keep currentStep, while the other cases set
        // it.
        return when (partial) {
            is DisplayResult -> this.copy(currentStep = DISPLAY_RESULT, response = partial.result)
            is DisplayApiState -> this.copy(apiState = partial.apiState)
            is DisplayPinError -> this.copy(
                currentStep = DISPLAY_PIN_SUBMISSION,
                pin = partial.pin
            )

            is BackOutOfScreen -> this.copy(currentStep = Step.BACK_OUT_OF_SCREEN)
            is UpdatePin -> this.copy(currentStep = DISPLAY_PIN_SUBMISSION,pin = partial.pin)
            is UpdateRequiredparameters -> this.copy(
                packageName = partial.packageName
            )

        }
    }
}
