/*
 * Holds the screen state for a merchant transfer flow and folds incoming partial states into it,
 * reducer-style. Each call to plus returns a new copy with only the fields that partial state
 * touches, and leaves the receiver unchanged. The step fields move the flow between form, contact
 * picker, confirmation and result dialog, while the contact fields feed the picker. The toolbar
 * flag is recomputed on every merge from whether the step moved.
 */
package com.cyvafen.pesa.domain.transfers.merchantUser

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.DisplaySummary
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.ContactSelected
import com.cyvafen.pesa.domain.transfers.contacts.FilteredContacts
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import unnamed.toAbbreviatedString

/**
 * Every field except currentStep has a default, so a fresh state starts with no form, no
 * confirmation, no result, the IDLE API state, empty contacts, fresh validations and
 * refreshToolbar true.
 */
data class MerchantUserViewState(
    override val currentStep: Step,
    override val form: MerchantUserFormContent? = null,
    override val confirmState: TransactionConfirmViewState? = null,
    override val result: MoneyTransferResult? = null,
    override val currentApiState: ApiState = IDLE,

    // Contact Picker
    override val contactList: List<Recipient> = emptyList(),
    override val selectedContact: Recipient = Recipient.EMPTY,
    override val searchQuery: String? = null,
    override val filteredContacts: List<Recipient>? = null,

    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
    override val refreshToolbar: Boolean = true

) : ContactPickerViewState {
    /**
     * Any partial state not matched below throws IllegalStateException naming its type. A
     * DisplayForm whose form is not a MerchantUserFormContent leaves form null through the safe
     * cast. A DisplayPinError that arrives while confirmState is null keeps it null.
     */
    override fun plus(partialState: PartialState): MerchantUserViewState {
        // Choosing a contact returns to FILL_FORM, blanks the form's receiver number and clears
        // its on-the-fly error, so the picked contact stands in place of typed input.
        val currentState: MerchantUserViewState =
            when (partialState) {
                is DisplayForm -> copy(
                    form = partialState.form as? MerchantUserFormContent,
                    onTheFlyValidations = OnTheFlyValidations()
                )
                is DisplaySummary -> copy(
                    currentStep = Step.CONFIRM_TRANSACTION,
                    confirmState = partialState.summary
                )
                is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
                is OperationResult -> copy(currentStep = Step.RESULT_DIALOG, result = partialState.result)
                is DisplayApiState -> copy(currentApiState = partialState.apiState)
                is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
                is DisplayContacts -> copy(contactList = partialState.contacts)
                is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
                is ContactSelected -> copy(
                    currentStep = Step.FILL_FORM,
                    selectedContact = partialState.contact,
                    form = form?.withEmptyReceiverNumber(),
                    onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null)
                )
                is FilteredContacts -> copy(
                    filteredContacts = partialState.filteredContacts,
                    searchQuery = partialState.searchQuery

                )
                else -> throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
            }
        // Here currentStep is the old step. For example, a DisplaySummary that arrives during
        // FILL_FORM moves to CONFIRM_TRANSACTION, so refreshToolbar becomes true, while a
        // DisplayApiState keeps the step and gives false.
        return currentState.copy(refreshToolbar = currentStep != currentState.currentStep)
    }

    // Contact lists are abbreviated to keep the output short
    override fun toString(): String =
        "MerchantUserViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, " +
            "result=$result, currentApiState=$currentApiState, " +
            "contactList=${contactList.toAbbreviatedString()}, selectedContact=$selectedContact, " +
            "searchQuery=$searchQuery, filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"
}
