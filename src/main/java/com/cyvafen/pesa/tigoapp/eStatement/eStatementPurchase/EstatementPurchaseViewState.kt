/*
 * Holds the e-statement purchase screen state as an immutable value that is rebuilt by adding
 * partial states. Each partial state yields a copy with only its own fields changed, so the step,
 * PIN, response, API state and package name change through a chain of plus calls.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.validation.ValidatableField

data class EstatementPurchaseViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val response: TigoappeStatementpurchaseResponse? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE,
    val packageName: String? = null
) : ApiAwareViewState {

    /**
     * DisplayApiState and UpdateRequiredparameters keep the current step, while the other cases
     * also set it. For example, UpdatePin moves to DISPLAY_PIN_SUBMISSION, and DisplayResult moves
     * to DISPLAY_RESULT.
     */
    operator fun plus(partial: PartialState): EstatementPurchaseViewState = when (partial) {
        is DisplayResult -> copy(
            currentStep = Step.DISPLAY_RESULT,
            response = partial.result
        )

        is DisplayApiState -> copy(apiState = partial.apiState)

        is DisplayPinError -> copy(
            currentStep = Step.DISPLAY_PIN_SUBMISSION,
            pin = partial.pin
        )

        is BackOutOfScreen -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)

        is UpdatePin -> copy(
            currentStep = Step.DISPLAY_PIN_SUBMISSION,
            pin = partial.pin
        )
        is UpdateRequiredparameters -> copy(packageName = partial.packageName)
    }

    /**
     * The private apiState is read out through this property.
     */
    override val currentApiState: ApiState get() = apiState

    /**
     * The map is rebuilt on each read, and a null packageName appears as a null value.
     */
    val summaryFields: Map<SummaryField, String?>
        get() = mapOf(SummaryField.PACKAGE_NAME to packageName)


}
