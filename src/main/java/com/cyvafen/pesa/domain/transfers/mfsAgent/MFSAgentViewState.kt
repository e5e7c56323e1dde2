/*
 * Holds the immutable screen state for an agent money-transfer flow and advances it by reducing
 * partial states into new copies. Each incoming PartialState is matched by type in plus. Each
 * match copies only the fields that event affects, and some matches also switch the step among
 * form, contact picker, confirmation and result dialog. After every reduction, refreshToolbar is
 * recomputed by comparing the previous and new step. A partial state with no matching branch
 * throws an IllegalStateException rather than being ignored.
 */
package com.cyvafen.pesa.domain.transfers.mfsAgent

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.DisplaySummary
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.Step.CONFIRM_TRANSACTION
import com.cyvafen.pesa.domain.transfers.Step.CONTACT_PICKER
import com.cyvafen.pesa.domain.transfers.Step.FILL_FORM
import com.cyvafen.pesa.domain.transfers.Step.RESULT_DIALOG
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.ContactSelected
import com.cyvafen.pesa.domain.transfers.contacts.FilteredContacts
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.Recipient.Companion.EMPTY
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import unnamed.toAbbreviatedString

/**
 * Only currentStep must be supplied. The other defaults describe a fresh flow: no form,
 * confirmation or result, an idle API state, an empty contact list, the EMPTY recipient, no search
 * and fresh validations. refreshToolbar starts as true.
 */
data class MFSAgentViewState(
        override val currentStep: Step,
        override val form: MFSAgentFormContent? = null,
        override val confirmState: TransactionConfirmViewState? = null,
        override val result: MoneyTransferResult? = null,
        override val currentApiState: ApiState = IDLE,
        override val contactList: List<Recipient> = emptyList(),
        override val selectedContact: Recipient = EMPTY,
        override val searchQuery: String? = null,
        override val filteredContacts: List<Recipient>? = null,
        override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
        override val refreshToolbar: Boolean = true
) : ContactPickerViewState {

    /**
     * A DisplayPinError updates the pin only when a confirmation state exists; a null confirmState
     * stays null. ContactSelected returns to FILL_FORM, clears the form's receiver number and
     * clears only the receiverNumber validation, keeping the others. DisplayForm keeps the form
     * only if it is an MFSAgentFormContent; any other type leaves form null, and all validations
     * reset. DisplayContacts replaces contactList but leaves searchQuery and filteredContacts
     * untouched. For example, at FILL_FORM a ShowContactPicker gives CONTACT_PICKER with
     * refreshToolbar true, while a following DisplayApiState keeps that step and gives false.
     */
    override operator fun plus(partialState: PartialState) = when (partialState) {

        is DisplaySummary -> copy(
                currentStep = CONFIRM_TRANSACTION,
                confirmState = partialState.summary)
        is OperationResult -> copy(
                currentStep = RESULT_DIALOG,
                result = partialState.result)
        is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
        is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
        is DisplayApiState -> copy(
                currentApiState = partialState.apiState)
        is DisplayContacts -> copy(
                contactList = partialState.contacts)
        is ShowContactPicker -> copy(currentStep = CONTACT_PICKER)
        is ContactSelected -> copy(
                currentStep = FILL_FORM,
                form = form?.withEmptyReceiverNumber(),
                selectedContact = partialState.contact,
                onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null))

        is FilteredContacts -> copy(
                searchQuery = partialState.searchQuery,
                filteredContacts = partialState.filteredContacts
        )
        is DisplayForm -> copy(
                form = partialState.form as? MFSAgentFormContent,
                onTheFlyValidations = OnTheFlyValidations())

        else -> throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
    // The toolbar needs a refresh only when the step changed
    }.let { it.copy(refreshToolbar = currentStep != it.currentStep) }

    // Contact lists are abbreviated to keep the output short
    override fun toString() = "MerchantUserViewState(currentStep=$currentStep, form=$form, " +
            "confirmState=$confirmState, result=$result, currentApiState=$currentApiState, " +
            "contactList=${contactList.toAbbreviatedString()}, selectedContact=$selectedContact, " +
            "searchQuery=$searchQuery, filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"

}
