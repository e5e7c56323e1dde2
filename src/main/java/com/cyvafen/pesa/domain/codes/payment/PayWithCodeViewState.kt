/*
 * Holds the pay-with-code screen's state as an immutable data class that changes only by folding
 * partial states through plus, each of which returns an altered copy. BackPressed walks the steps
 * backwards through getPreviousStep. summaryFields is recomputed on every read from confirmState
 * and result. A PayWithCodeStateTransition carries its own transformation, so the state hands
 * itself to that transition's plus.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.AmountValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.DescriptionValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.DisplaySummary
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.type

/**
 * Every property except recipient has a default, so a new state needs only the recipient and the
 * starting step.
 */
data class PayWithCodeViewState(
        val recipient: Recipient,
        override val currentStep: Step,
        override val form: CodeFormContent? = null,
        override val confirmState: TransactionConfirmViewState? = null,
        override val result: MoneyTransferResult? = null,
        override val currentApiState: ApiState = IDLE,
        override val contactList: List<Recipient> = emptyList(),
        override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
        override val refreshToolbar: Boolean = true
) : MoneyTransferViewState {

    /**
     * The map is built again on each read. mutableMapOf keeps insertion order, so entries come out
     * in the order they are put. While confirmState is null, every key present maps to null.
     */
    override val summaryFields: Map<SummaryField, String?> get() = mutableMapOf<SummaryField, String?>().apply {
        put(SummaryField.TRANSACTION_TYPE, confirmState?.transactionType)
        put(SummaryField.PAYEE_NAME, confirmState?.payeeName)
        put(SummaryField.PAYEE_NUMBER, confirmState?.payeeNumber)
        put(SummaryField.MERCHANT_NAME, confirmState?.recipientHeader?.fullName)
        put(SummaryField.MERCHANT_ID, confirmState?.recipientHeader?.number)
        // Only the location entry is conditional. Null or empty locations leave the key out
        // entirely, while the other fields are put even when null.
        if (!confirmState?.recipientHeader?.location.isNullOrEmpty())
            put(SummaryField.MERCHANT_LOCATION, confirmState?.recipientHeader?.location)
        put(SummaryField.AMOUNT, confirmState?.displayableAmount)
        put(SummaryField.FEE, confirmState?.displayableFee)
        put(SummaryField.TOTAL, confirmState?.displayableTotal)
        form?.location.equals("-")
        put(SummaryField.TRANSACTION_ID, result?.transactionId)
    }

    /**
     * Each recognized partial state changes only its own fields. DisplayForm updates an existing
     * form, but a null form stays null, and it clears earlier on-the-fly validation results. An
     * unrecognized type is logged and the current state is returned unchanged.
     */
    override fun plus(partialState: PartialState): PayWithCodeViewState = when (partialState) {
        is DisplaySummary -> copy(
                currentStep = Step.CONFIRM_TRANSACTION,
                confirmState = partialState.summary)
        is OperationResult -> copy(
                currentStep = Step.RESULT_DIALOG,
                result = partialState.result)
        is BackPressed -> copy(
                currentStep = getPreviousStep(currentStep))
        is DisplayPinError -> copy(
                confirmState = confirmState?.copy(pin = partialState.pin))
        is DisplayApiState -> copy(
                currentApiState = partialState.apiState)
        is DisplayContacts -> copy(
                contactList = partialState.contacts)
        is ShowContactPicker -> copy(
                currentStep = Step.CONTACT_PICKER)
        is AmountValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
        is DescriptionValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
        is ReceiverNumberValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
        is DisplayForm -> copy(
                form = form?.update(partialState.form),
                onTheFlyValidations = OnTheFlyValidations())
        is PayWithCodeStateTransition -> partialState + this
        else -> this.also { logDebug(Tag(Layer.PRESENTER, this)) { "Partial state ${partialState.type()} is not recognized!" } }
    }

    /**
     * Maps a step to the one shown before it. For example, RESULT_DIALOG goes back to
     * CONFIRM_TRANSACTION, and FILL_FORM leaves the screen.
     */
    override fun getPreviousStep(step: Step): Step = when (step) {
        Step.FILL_FORM -> Step.BACK_OUT_OF_SCREEN
        Step.CONFIRM_TRANSACTION -> Step.FILL_FORM
        // Any other step, such as CONTACT_PICKER, falls through to BACK_OUT_OF_SCREEN and logs an
        // error, so going back from the picker exits the screen.
        Step.RESULT_DIALOG -> Step.CONFIRM_TRANSACTION
        else -> Step.BACK_OUT_OF_SCREEN.apply { logError(Tag(Layer.UNSPECIFIED, this@PayWithCodeViewState)) { "Unrecognized step for this type of screen: " +
                "'$step' - iRmplementation error!" } }
    }

}
