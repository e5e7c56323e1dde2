/*
 * Holds the whole screen state for a card-funded money transfer and moves it forward by folding
 * partial states into it. Each incoming PartialState goes through plus, which returns a changed
 * copy rather than mutating anything, so callers must keep the returned value as the new current
 * state. The step, the form, the confirmation summary, the contact-picker data and the per-field
 * validations all live in one immutable value. After each update, refreshToolbar is recomputed
 * from whether the step moved. The custom toString trims the contact lists.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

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

/**
 * Every field except currentStep has a default, so an initial state needs only a step.
 * refreshToolbar starts true so the first render sets up the toolbar.
 */
data class TransferFundsViewState(
        override val currentStep: Step,
        override val form: TransferFundsFormContent? = null,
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
     * A partial-state type with no branch throws IllegalStateException. DisplayForm resets all
     * validations, and its as? cast stores null when the form is not a TransferFundsFormContent.
     * DisplayPinError leaves a null confirmState as null. ContactSelected returns to FILL_FORM,
     * empties the receiver number and clears only its validation. DisplaySummary always forces the
     * card view flag. Example: from FILL_FORM, ShowContactPicker gives CONTACT_PICKER with
     * refreshToolbar true. A following DisplayApiState keeps that step, so refreshToolbar becomes
     * false.
     */
    override operator fun plus(partialState: PartialState) = when (partialState) {
        is BackPressed -> copy(
                currentStep = getPreviousStep(currentStep)
        )
        is OperationResult -> copy(
                currentStep = Step.RESULT_DIALOG,
                result = partialState.result
        )
        is DisplayForm -> copy(
                form = partialState.form as? TransferFundsFormContent,
                onTheFlyValidations = OnTheFlyValidations()
        )
        is DisplaySummary -> copy(
                currentStep = Step.CONFIRM_TRANSACTION,
                confirmState = partialState.summary.copy(isCardView = true)
        )
        is DisplayPinError -> copy(confirmState = confirmState?.copy(
                pin = partialState.pin
        ))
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
                form = form?.withEmptyReceiverNumber(),
                selectedContact = partialState.contact,
                onTheFlyValidations = onTheFlyValidations.copy(
                        receiverNumber = null
                )
        )
        is FilteredContacts -> copy(
                searchQuery = partialState.searchQuery,
                filteredContacts = partialState.filteredContacts
        )
        is AmountValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(
                        amount = partialState.result
                )
        )
        is DescriptionValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(
                        description = partialState.result
                )
        )
        is ReceiverNumberValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(
                        receiverNumber = partialState.result
                )
        )
        is SendAsVoucher -> copy(form = partialState.form)
        else -> throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
    }.let {
        // The toolbar is refreshed only when the step changes
        it.copy(refreshToolbar = currentStep != it.currentStep)
    }

    /**
     * Overrides the data-class output so the two recipient lists pass through toAbbreviatedString
     * instead of being printed in full.
     */
    override fun toString() = "TransferFundsViewState(currentStep=$currentStep, form=$form, " +
            "confirmState=$confirmState, result=$result, currentApiState=$currentApiState, " +
            "contactList=${contactList.toAbbreviatedString()}, selectedContact=$selectedContact, " +
            "searchQuery=$searchQuery, filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"
}
