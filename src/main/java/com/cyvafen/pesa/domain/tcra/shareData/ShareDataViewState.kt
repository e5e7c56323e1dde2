/*
 * Holds the screen state for a share-data flow and derives each next state in plus, which maps an
 * incoming partial state to a modified copy and leaves the receiver unchanged. Each recognized
 * partial state touches only a few fields: the current step, form, confirmation summary, contact
 * lists or on-the-fly validation results. After every change, refreshToolbar is recomputed so it
 * is true only when the step moved. toString prints the two contact lists in abbreviated form.
 */
package com.cyvafen.pesa.domain.tcra.shareData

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
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

/**
 * Only currentStep must be supplied; every other field starts empty, null, IDLE, with fresh
 * validations, or with refreshToolbar set to true.
 */
data class ShareDataViewState(
    override val currentStep: Step,
    override val form: ShareDataFormContent? = null,
    override val confirmState: TransactionConfirmViewState? = null,
    override val result: MoneyTransferResult? = null,
    override val currentApiState: ApiState = IDLE,
    override val contactList: List<Recipient> = emptyList(),
    override val selectedContact: Recipient = Recipient.EMPTY,
    override val searchQuery: String? = null,
    override val filteredContacts: List<Recipient>? = null,
    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
    override val refreshToolbar: Boolean = true,
) : ContactPickerViewState {

    /**
     * Picks one branch by the runtime type of partialState and then patches refreshToolbar on the
     * result, so callers can chain state + a + b and get a fresh immutable value each time.
     */
    override fun plus(partialState: PartialState): ShareDataViewState {
        val state = when (partialState) {
            is DisplaySummary -> {
                copy(
                    currentStep = Step.CONFIRM_TRANSACTION,
                    confirmState = partialState.summary
                )
            }
            is OperationResult -> {
                // The confirmation summary is left in place, so the result dialog still has access
                // to it.
                copy(currentStep = Step.RESULT_DIALOG, result = partialState.result)
            }
            is BackPressed -> {
                // Only the step changes; form, confirmState and the contact fields are carried
                // over as they were.
                copy(currentStep = getPreviousStep(currentStep))
            }
            is DisplayPinError -> {
                // When no summary has been shown yet, confirmState is null and the pin from the
                // error is discarded.
                copy(confirmState = confirmState?.copy(pin = partialState.pin))
            }
            is DisplayApiState -> {
                copy(currentApiState = partialState.apiState)
            }
            is DisplayContacts -> {
                copy(contactList = partialState.contacts)
            }
            is ShowContactPicker -> {
                copy(currentStep = Step.CONTACT_PICKER)
            }
            is ContactSelected -> { // Only after expected recipient have been selected from picker
                // Clear the form's existing receiver number
                copy(
                    currentStep = Step.FILL_FORM,
                    form = form?.withEmptyReceiverNumber(),
                    selectedContact = partialState.contact,
                    onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null)
                )
            }
            is FilteredContacts -> {
                copy(
                    searchQuery = partialState.searchQuery,
                    filteredContacts = partialState.filteredContacts
                )
            }
            is AmountValidatedOnTheFly -> {
                copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
            }
            is DescriptionValidatedOnTheFly -> {
                copy(onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
            }
            is ReceiverNumberValidatedOnTheFly -> {
                copy(onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
            }
            is DisplayForm -> {
                // A form of any other type is cast to null here. Validations are reset to defaults
                // so results from an earlier form do not appear next to the new one.
                copy(
                    form = partialState.form as? ShareDataFormContent,
                    onTheFlyValidations = OnTheFlyValidations(),
                )
            }
            else -> {
                // Any partial state without a branch above fails loudly instead of returning an
                // unchanged state.
                throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
            }
        }
        // Compares the old and new steps. For example, FILL_FORM plus ShowContactPicker gives
        // CONTACT_PICKER with refreshToolbar true, while a DisplayApiState keeps the step and sets
        // it to false.
        return state.copy(refreshToolbar = (this.currentStep != state.currentStep))
    }

    /**
     * Written by hand so that contactList and filteredContacts go through toAbbreviatedString; a
     * null filteredContacts prints as null.
     */
    override fun toString(): String =
        "ShareDataViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, " +
            "result=$result, currentApiState=$currentApiState, " +
            "contactList=${contactList.toAbbreviatedString()}, selectedContact=$selectedContact, " +
            "searchQuery=$searchQuery, filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"

}
