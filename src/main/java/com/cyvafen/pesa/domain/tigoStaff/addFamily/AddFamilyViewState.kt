package com.cyvafen.pesa.domain.tigoStaff.addFamily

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
 * View state of the add family scene
 */
data class AddFamilyViewState(
    override val currentStep: Step,
    override val form: AddFamilyFormContent? = null,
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
     * Reduces one partial state into a new view state and never mutates this one. Any partial
     * state without a branch here throws IllegalStateException, so each new partial state type
     * needs its own branch. refreshToolbar is recomputed on every call and is true only when the
     * step differs from the current one. For example, DisplayContacts keeps the step and yields
     * false, while ShowContactPicker from FILL_FORM yields true. Picking a contact empties the
     * form's receiver number and drops its on-the-fly validation, so the old number and its result
     * are not shown against the new contact. A DisplayForm whose form is not an AddFamilyFormContent
     * sets form to null. A pin error arriving with no confirm state leaves confirmState null.
     */
    override fun plus(partialState: PartialState): AddFamilyViewState {
        // note: new states should be handled here
        val newViewState = when (partialState) {
            is DisplaySummary -> copy(
                currentStep = Step.CONFIRM_TRANSACTION,
                confirmState = partialState.summary
            )

            is OperationResult -> copy(
                currentStep = Step.RESULT_DIALOG,
                result = partialState.result
            )

            is BackPressed -> copy(
                currentStep = getPreviousStep(currentStep)
            )

            is DisplayPinError -> copy(
                confirmState = confirmState?.copy(pin = partialState.pin)
            )

            is DisplayApiState -> copy(
                currentApiState = partialState.apiState
            )

            is DisplayContacts -> copy(
                contactList = partialState.contacts
            )

            is ShowContactPicker -> copy(
                currentStep = Step.CONTACT_PICKER
            )

            is ContactSelected -> copy(
                currentStep = Step.FILL_FORM,
                selectedContact = partialState.contact,
                form = form?.withEmptyReceiverNumber(),
                onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null)
            )

            is FilteredContacts -> copy(
                searchQuery = partialState.searchQuery,
                filteredContacts = partialState.filteredContacts
            )

            is ReceiverNumberValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result)
            )

            is DisplayForm -> copy(
                form = partialState.form as? AddFamilyFormContent,
                onTheFlyValidations = OnTheFlyValidations() // clear any on the fly validations
            )

            else -> throw IllegalStateException(
                "Partial state ${type(partialState)} is not recognized!"
            )
        }
        // should we refresh toolbar - only in case of step change
        val refreshToolbar = currentStep != newViewState.currentStep
        // return new view state
        return newViewState.copy(
            refreshToolbar = refreshToolbar
        )
    }

    // contact lists are abbreviated to keep the output short
    override fun toString(): String {
        // This replaces the generated data class toString, so any field added to the constructor
        // must also be added here or it will be left out of the output.
        return "AddFamilyViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, selectedContact=$selectedContact, searchQuery=$searchQuery, filteredContacts=${filteredContacts?.toAbbreviatedString()}, onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"
    }
}
