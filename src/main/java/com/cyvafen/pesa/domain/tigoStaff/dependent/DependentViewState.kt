/*
 * Holds the immutable state of a multi-step transfer screen and folds PartialState events into it.
 * Each event given to plus yields a copy with the matching fields replaced. This moves currentStep
 * between FILL_FORM, CONTACT_PICKER, SELECT_RECIPIENT, CONFIRM_TRANSACTION and RESULT_DIALOG,
 * while BackPressed walks backwards through getPreviousStep. Every reduction then recomputes
 * refreshToolbar by comparing the old step with the new one. The event classes in this package add
 * the summary, recipient selection and recipient-not-found signals to the shared transfer events.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.FormContent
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
import com.cyvafen.pesa.domain.transfers.topup.RecipientSelectViewState
import com.cyvafen.pesa.domain.validation.ValidatedField

import unnamed.toAbbreviatedString

/**
 * recipient holds the recipient-select screen's state, set by ShowRecipientSelect or
 * DisplaySummary, and is separate from selectedContact, which is picked in the contact picker.
 * refreshToolbar defaults to true so a newly built state draws the toolbar, and every plus call
 * overwrites it.
 */
data class DependentViewState(
    override val currentStep: Step,
    override val form: FormContent? = null,
    override val confirmState: TransactionConfirmViewState? = null,
    override val result: MoneyTransferResult? = null,
    override val currentApiState: ApiState = IDLE,
    override val contactList: List<Recipient> = emptyList(),
    val recipient: RecipientSelectViewState = RecipientSelectViewState(),
    override val selectedContact: Recipient = Recipient.EMPTY,
    override val searchQuery: String? = null,
    override val filteredContacts: List<Recipient>? = null,
    val showRecipientNotFoundError: Boolean = false,
    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
    override val refreshToolbar: Boolean = true
) : ContactPickerViewState {

    /**
     * Returns a copy changed only by the given event, and an unrecognised event throws
     * IllegalStateException through error. DisplayForm casts amount and description with as?, so a
     * field that is not a ValidatedField stores null in onTheFlyValidations. DisplayPinError
     * changes nothing when confirmState is null. The trailing let compares this state's step with
     * the copy's step. For example, from FILL_FORM, ShowContactPicker gives CONTACT_PICKER with
     * refreshToolbar true, and a following DisplayContacts keeps CONTACT_PICKER and sets it false.
     */
    override fun plus(partialState: PartialState): DependentViewState =
        when (partialState) {

            is DisplayForm -> copy(
                form = partialState.form,
                onTheFlyValidations = onTheFlyValidations.copy(
                    amount = partialState.form.amount as? ValidatedField<Double>,
                    description = partialState.form.description as? ValidatedField<String>
                )
            )
            is DisplayContacts -> copy(contactList = partialState.contacts)
            is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
            is ContactSelected -> copy(currentStep = Step.SELECT_RECIPIENT,
                selectedContact = partialState.contact, showRecipientNotFoundError = false
            )
            is FilteredContacts -> copy(
                searchQuery = partialState.searchQuery,
                filteredContacts = partialState.filteredContacts
            )
            is DisplayTopUpForm -> copy(currentStep = Step.FILL_FORM, showRecipientNotFoundError = true)
            is ShowRecipientSelect -> copy(
                currentStep = Step.SELECT_RECIPIENT, recipient = partialState.recipient,
                showRecipientNotFoundError = false
            )
            is ShowRecipientNotFoundError -> copy(showRecipientNotFoundError = true)

            is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))

            is DisplaySummary -> copy(
                currentStep = Step.CONFIRM_TRANSACTION,
                confirmState = partialState.summary, recipient = partialState.recipient
            )
            is DisplayApiState -> copy(currentApiState = partialState.apiState)
            is OperationResult -> copy(currentStep = Step.RESULT_DIALOG, result = partialState.result)
            is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
            is ReceiverNumberValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(
                    receiverNumber = partialState.result
                )
            )
            else -> error("Partial state $partialState is not recognized!")
        }.let { it.copy(refreshToolbar = currentStep != it.currentStep) }

    /**
     * Maps a step to the one BackPressed returns to. FILL_FORM is the first step, so going back
     * from it yields BACK_OUT_OF_SCREEN, which leaves the screen.
     */
    override fun getPreviousStep(step: Step): Step =
        when (step) {
            Step.CONTACT_PICKER -> Step.FILL_FORM
            // From the result dialog, back returns to confirmation, and the result field stays set
            // because only the step is copied.
            Step.RESULT_DIALOG -> Step.CONFIRM_TRANSACTION
            Step.CONFIRM_TRANSACTION -> Step.FILL_FORM
            Step.FILL_FORM -> Step.BACK_OUT_OF_SCREEN
            else -> {
                logError(Tag(Layer.UNSPECIFIED, this)) { "There is no backing off further than $this - implementation error!" }
                Step.BACK_OUT_OF_SCREEN
            }
        }

    // Contact lists are abbreviated to keep the output short
    override fun toString(): String =
        "DependentViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
            "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
            "recipient=$recipient, selectedContact=$selectedContact, searchQuery=$searchQuery, " +
            "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "showRecipientNotFoundError=$showRecipientNotFoundError, onTheFlyValidations=$onTheFlyValidations, " +
            "refreshToolbar=$refreshToolbar)"
}
