package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatableField

/**
 * Immutable: each transition builds a new instance with copy, so every flag keeps its value until
 * some transition changes or resets it.
 */
data class PaymentInitiatorViewState(
    override val currentApiState: ApiState,
    /**
     * Whether to initiate (or restart) scanning process
     */
    val initiateQrScan: Boolean = false,
    /**
     * Whether user has completed validly code entry/scanning. Nullified when navigated to payment screen
     */
    val validatedCode: ValidatableField<Code>? = null,
    val showDialogState: Boolean = true,
    val dialogState: DialogState
) : ApiAwareViewState {

    /**
     * Whether the validated code carries a merchant name and no API call is in progress.
     */
    val proceedToPayment: Boolean
        get() = validatedCode?.let { it.validationResult == VALID && it.content.merchantName.isNotEmpty() } == true && currentApiState == IDLE

    companion object {
        /**
         * Shared reset target for cancellation and consumed payment, so both discard the API state
         * and any code, not only the dialog.
         */
        val DEFAULT = PaymentInitiatorViewState(
            currentApiState = IDLE,
            initiateQrScan = false,
            validatedCode = null,
            showDialogState = true,
            dialogState = NoDialogState,
        )
    }
}
