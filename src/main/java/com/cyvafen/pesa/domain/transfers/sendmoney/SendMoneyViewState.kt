/*
 * Holds the immutable state of the send-money screen, which moves forward by folding PartialState
 * events through plus. For each recognized event, plus returns a modified copy, and it throws for
 * any other event. A transition can change the current step, the form, the confirmation data, the
 * API state, the contact list or search results, or the per-field on-the-fly validation results.
 * After every transition, refreshToolbar is recomputed and is true only when the step changed.
 * toString replaces both contact lists with a shorter rendering.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.ApiState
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
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.ContactSelected
import com.cyvafen.pesa.domain.transfers.contacts.FilteredContacts
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker

import unnamed.toAbbreviatedString

/**
 * The defaults describe a fresh screen: no form, IDLE API state, no contacts, Recipient.EMPTY
 * selected, empty validations, and refreshToolbar true so the first render draws the toolbar.
 */
data class SendMoneyViewState(
    override val currentStep: Step,
    override val form: SendMoneyFormContent? = null,
    override val confirmState: TransactionConfirmViewState? = null,
    override val result: MoneyTransferResult? = null,
    override val currentApiState: ApiState = IDLE,
    override val contactList: List<Recipient> = emptyList(),
    override val selectedContact: Recipient = Recipient.EMPTY,
    override val searchQuery: String? = null,
    override val filteredContacts: List<Recipient>? = null,
    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
    override val refreshToolbar: Boolean = true
) : ContactPickerViewState {

    /**
     * Each call maps one partial state onto a new state. For example, DisplaySummary arriving from
     * FILL_FORM sets CONFIRM_TRANSACTION and the trailing let makes refreshToolbar true. A
     * DisplayApiState that follows keeps the step, so the flag becomes false.
     */
    override fun plus(partialState: PartialState): SendMoneyViewState {
        // ContactSelected returns to FILL_FORM and clears both the receiver-number validation and
        // the form's receiver number, so the chosen contact is not paired with earlier input.
        // DisplayForm resets every validation and stores null if the form is not
        // SendMoneyFormContent. DisplayPinError leaves confirmState null when there is none.
        return when (partialState) {
            is DisplaySummary -> copy(
                currentStep = Step.CONFIRM_TRANSACTION,
                confirmState = partialState.summary
            )
            is OperationResult -> copy(currentStep = Step.RESULT_DIALOG, result = partialState.result)
            is DisplayApiState -> copy(currentApiState = partialState.apiState)
            is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
            is DisplayContacts -> copy(contactList = partialState.contacts)
            is FilteredContacts -> copy(searchQuery = partialState.searchQuery,
                filteredContacts = partialState.filteredContacts)
            is ContactSelected ->
                copy(currentStep = Step.FILL_FORM,
                    selectedContact = partialState.contact,
                    onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null),
                    form = form?.withEmptyReceiverNumber())
            is DisplayForm ->
                copy(form = partialState.form as? SendMoneyFormContent,
                    onTheFlyValidations = OnTheFlyValidations())
            is AmountValidatedOnTheFly ->
                copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
            is DescriptionValidatedOnTheFly ->
                copy(onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
            is ReceiverNumberValidatedOnTheFly ->
                copy(onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
            is BackPressed ->
                copy(currentStep = getPreviousStep(currentStep))
            is DisplayPinError ->
                copy(confirmState = confirmState?.copy(pin = partialState.pin))
            is SendAsVoucher ->
                copy(form = (partialState.form))
            is SendAsCashOut ->
                copy(form = (partialState.form))
            else -> throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
        }.let { it.copy(refreshToolbar = currentStep != it.currentStep) } // toolbar refreshes only on a step change
    }

    /**
     * Both contact lists go through toAbbreviatedString instead of being printed directly, and
     * filteredContacts prints as null when absent. All other fields use their own string forms.
     */
    override fun toString(): String =
        "SendMoneyViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
            "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
            "selectedContact=$selectedContact, searchQuery=$searchQuery, " +
            "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"
}
