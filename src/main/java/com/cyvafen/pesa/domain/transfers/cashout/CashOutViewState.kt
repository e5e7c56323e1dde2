/*
 * Holds the immutable screen state of the cash-out flow, which moves forward by folding partial
 * states into it. Each fold returns a copy that may change the current step, form, confirmation
 * data, result, API state, contacts or per-field validations, and then works out again whether the
 * toolbar must refresh. The summary map is built on demand from the confirmation state and the
 * result.
 */
package com.cyvafen.pesa.domain.transfers.cashout

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.AmountValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.DescriptionValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.DisplaySummary
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.transfers.sendmoney.SendAsVoucher
import com.cyvafen.pesa.domain.type

/**
 * The defaults describe an idle, empty state, so only the step has to be given.
 */
data class CashOutViewState(
        override val currentStep: Step,
        override val form: FormContent? = null,
        override val confirmState: TransactionConfirmViewState? = null,
        override val result: MoneyTransferResult? = null,
        override val currentApiState: ApiState = IDLE,
        override val contactList: List<Recipient> = emptyList(),
        override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
        override val refreshToolbar: Boolean = true):
        MoneyTransferViewState {

    /**
     * An unknown partial state type throws rather than being ignored, so each new partial state
     * needs a branch here. A new form clears the on-the-fly validations, while SendAsVoucher swaps
     * the form and keeps them.
     */
    override fun plus(partialState: PartialState): CashOutViewState =
            when (partialState) {
                is DisplayForm -> copy(form = partialState.form, onTheFlyValidations = OnTheFlyValidations())
                is DisplaySummary -> copy(currentStep = Step.CONFIRM_TRANSACTION, confirmState = partialState.summary)
                is OperationResult -> copy(currentStep = Step.RESULT_DIALOG, result = partialState.result)
                is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
                is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
                is DisplayApiState -> copy(currentApiState = partialState.apiState)
                is DisplayContacts -> copy(contactList = partialState.contacts)
                is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
                is SendAsVoucher -> copy(form = partialState.form)
                is AmountValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
                is DescriptionValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
                is ReceiverNumberValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
                else -> throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
            }.run { // refresh the toolbar only when the step has changed
         // Compares the step before the fold with the step after it. For example, DisplaySummary
         // from FILL_FORM gives true, while a later DisplayApiState keeps CONFIRM_TRANSACTION and
         // gives false, even though the previous value was true.
         copy(refreshToolbar = this@CashOutViewState.currentStep != this.currentStep)
    }

    /**
     * Rebuilt on every read; every key is present, with null values until a summary or result
     * exists.
     */
    override val summaryFields: Map<SummaryField, String?>
        get() =
            mutableMapOf<SummaryField, String?>().apply {
                this[SummaryField.TRANSACTION_TYPE] = confirmState?.transactionType
                this[SummaryField.PAYEE_NAME] = confirmState?.payeeName
                this[SummaryField.PAYEE_NUMBER] = confirmState?.payeeNumber
                // The agent name and code come from the recipient header, not from the payee
                // fields.
                this[SummaryField.AGENT_NAME] = confirmState?.recipientHeader?.fullName
                this[SummaryField.AGENT_CODE] = confirmState?.recipientHeader?.number
                this[SummaryField.AMOUNT] = confirmState?.displayableAmount
                this[SummaryField.FEE] = confirmState?.displayableFee
                this[SummaryField.TOTAL] = confirmState?.displayableTotal
                // The transaction id is filled only once an OperationResult has set result.
                this[SummaryField.TRANSACTION_ID] = result?.transactionId
            }
}
