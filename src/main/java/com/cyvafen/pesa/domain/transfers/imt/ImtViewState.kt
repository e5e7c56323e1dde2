/*
 * ImtViewState is an immutable screen state for a multi-step transfer flow that a reducer advances
 * by adding PartialState events with plus. Each event returns a copy that changes only the fields
 * that event carries. Changes to currentStep move the screen between the form, the contact picker,
 * the confirmation and the result dialog. refreshToolbar marks whether the latest event changed
 * the step. toString shortens both contact lists.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.type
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
import unnamed.toAbbreviatedString

//Main ViewState
data class ImtViewState(
    override val currentStep: Step,
    override val form: ImtFormContent? = null,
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
     * Each branch copies only its own fields. DisplayPinError does nothing when confirmState is
     * null. ContactSelected returns to FILL_FORM and clears both the form's receiver number and
     * its on-the-fly result. DisplayForm uses a safe cast, so a form that is not an ImtFormContent
     * becomes null, and it also resets every validation. Unknown events throw. In the trailing
     * let, currentStep still means the old state, so refreshToolbar compares old and new steps.
     * For example, going from FILL_FORM through ShowContactPicker gives CONTACT_PICKER and sets it
     * to true, while DisplayApiState keeps the step and sets it to false.
     */
    override fun plus(partialState: PartialState): ImtViewState = when (partialState) {
        is DisplaySummary -> copy(
            currentStep = Step.CONFIRM_TRANSACTION,
            confirmState = partialState.summary
        )
        is OperationResult -> copy(
            currentStep = Step.RESULT_DIALOG,
            result = partialState.result
        )
        is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
        is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
        is DisplayApiState -> copy(currentApiState = partialState.apiState)
        is DisplayContacts -> copy(contactList = partialState.contacts)
        is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
        is ContactSelected -> copy(currentStep = Step.FILL_FORM,
            form = form?.withEmptyReceiverNumber(),
            selectedContact = partialState.contact,
            onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null)
        )
        is FilteredContacts -> {
            // The filtered list may be null, and that null is stored as it is, with no fallback to
            // contactList.
            val filteredList = partialState.filteredContacts
            // The query and its result list are written in one copy, so the state never shows a
            // list that belongs to a different query.
            copy(searchQuery = partialState.searchQuery, filteredContacts = filteredList)
        }
        is AmountValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
        is DescriptionValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(
            description = partialState.result))
        is ReceiverNumberValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(
            receiverNumber = partialState.result))
        is DisplayForm -> copy(form = partialState.form as? ImtFormContent, onTheFlyValidations = OnTheFlyValidations())
        else -> throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
    }.let { it.copy(refreshToolbar = currentStep != it.currentStep) }

    // Contact lists are abbreviated to keep the output short
    override fun toString(): String =
        "ImtViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
            "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
            "selectedContact=$selectedContact, searchQuery=$searchQuery, " +
            "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"
}
