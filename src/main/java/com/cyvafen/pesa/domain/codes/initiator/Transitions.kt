/*
 * Moves the payment-initiator view state between dialogs, QR-scan requests, a validated code and
 * API progress. Each value or factory wraps a copy-based function and a description in a
 * PaymentInitiatorStateTransition, and applying it through plus gives the next immutable state.
 * Cancellation and proceed-to-payment consumption reset to DEFAULT, while the other transitions
 * change only the fields they name.
 */
package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.validation.ValidatableField

// ---------------------------------------------------------------------------------------------------------------------
// Transitions
// ---------------------------------------------------------------------------------------------------------------------
private fun stateTransition(
    description: String,
    transformation: (PaymentInitiatorViewState) -> PaymentInitiatorViewState
) =
    object : PaymentInitiatorStateTransition(
        description
    ) {
        // The result depends only on the state passed in, so applying the same transition to the
        // same state always gives the same result.
        override fun plus(main: PaymentInitiatorViewState) = transformation(main)
    }

val CODE_TYPE_SELECTION_REQUESTED = stateTransition(
    description = "User initiated code payment and is about to be prompted to choose between code types",
    transformation = { it.copy(dialogState = CodeTypeSelectionState) }
)

fun codeTypeSelectionMade(selectedType: CodeType) = stateTransition(
    description = "User selected the type of code with which they intend to pay: '$selectedType'",
    transformation = {
        when (selectedType) {
            // Closes any dialog and raises initiateQrScan, which stays true until the scan
            // intention is consumed or the API state changes.
            CodeType.QR -> it.copy(initiateQrScan = true, dialogState = NoDialogState)
            CodeType.NUMBER -> it.copy(dialogState = EnterMerchantNumberState)
        }
    }
)

val MANUAL_CODE_ENTRY_REQUESTED = stateTransition(
    description = "User requested to input code manually",
    transformation = { it.copy(dialogState = EnterMerchantNumberState) }
)

fun errorEncountered(error: IncorrectCodeState) = stateTransition(
    description = "Error encountered while processing code: '$error'",
    transformation = { it.copy(dialogState = error) }
)

/**
 * The view state's proceedToPayment becomes true only if this code is VALID, has a merchant name
 * and the API is IDLE.
 */
fun proceedToPayment(validatedCode: ValidatableField<Code>) = stateTransition(
    description = "Proceeding to payment with validated code: '$validatedCode'",
    transformation = { it.copy(validatedCode = validatedCode, dialogState = NoDialogState) }
)

/**
 * Resetting clears validatedCode, so proceedToPayment turns false and navigation is not repeated.
 */
val PROCEED_TO_PAYMENT_CONSUMED = stateTransition(
    description = "The intention of proceeding to payment consumed. Nullifying the code to avoid repetitive actions.",
    transformation = { PaymentInitiatorViewState.DEFAULT }
)

/**
 * Any API state other than IDLE hides dialogs but keeps dialogState, so the dialog reappears when
 * the state returns to IDLE.
 */
fun apiStateChangedTo(state: ApiState) = stateTransition(
    description = "API state changes to: '$state'",
    transformation = {
        it.copy(
            currentApiState = state,
            initiateQrScan = false,
            showDialogState = state == IDLE
        )
    }
)

val INITIATE_QR_SCAN_INTENTION_CONSUMED = stateTransition(
    description = "The intention of initiating a QR scan consumed.",
    transformation = { it.copy(initiateQrScan = false) }
)

val OPERATION_CANCELLED = stateTransition(
    description = "User cancelled operation",
    transformation = { PaymentInitiatorViewState.DEFAULT }
)

fun codeUpdated(code: ValidatableField<Code>) = stateTransition(
    description = "Code has been updated to: ",
    transformation = { it.copy(validatedCode = code) }
)
