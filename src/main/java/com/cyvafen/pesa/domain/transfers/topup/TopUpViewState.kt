package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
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
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.Step.BACK_OUT_OF_SCREEN
import com.cyvafen.pesa.domain.transfers.Step.CONFIRM_TRANSACTION
import com.cyvafen.pesa.domain.transfers.Step.CONTACT_PICKER
import com.cyvafen.pesa.domain.transfers.Step.FILL_FORM
import com.cyvafen.pesa.domain.transfers.Step.RESULT_DIALOG
import com.cyvafen.pesa.domain.transfers.Step.SELECT_RECIPIENT
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.ContactSelected
import com.cyvafen.pesa.domain.transfers.contacts.FilteredContacts
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.validation.ValidatedField
import unnamed.toAbbreviatedString

/**
 * We're mapping the ApiState object to the TopUpViewState
 * object in order to be able to display any changes in the API call status (for example,
 * loading, error, success)
 * @param currentStep describes our current step (for example, entering the amount, reviewing the details)
 * @param form information that the user entered
 * @param confirmState transaction data which the user should review
 * @param result details about the transaction which has been executed
 * @param currentApiState captures the loading state and errors
 * @param contactList list of all available recipients
 * @param recipient we store the selected recipient's info
 * @param selectedContact selected contact from the contact picker
 * @param searchQuery query that search all of the contacts list
 * @param filteredContacts filter all contacts base on the search filter
 * @param showRecipientNotFoundError flag that determines if error message should be shown
 * @param onTheFlyValidations simple on the fly field validation result summary
 * @param refreshToolbar determines whether UI toolbar is to be refreshed because we changed pages
 */
data class TopUpViewState(
    override val currentStep: Step,
    override val form: FormContent? = null,
    override val confirmState: TransactionConfirmViewState? = null,
    override val result: MoneyTransferResult? = null,
    override val currentApiState: ApiState = IDLE,
    override val contactList: List<Recipient> = listOf(),
    val recipient: RecipientSelectViewState = RecipientSelectViewState(),
    override val selectedContact: Recipient = Recipient.EMPTY,
    override val searchQuery: String? = null,
    override val filteredContacts: List<Recipient>? = null,
    val showRecipientNotFoundError: Boolean = false,
    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
    override val refreshToolbar: Boolean = true
) : ContactPickerViewState {

    /**
     * Reducer for this screen: each partial state yields a new copy, and a partial state with no
     * branch below throws IllegalStateException, so every new PartialState sent here needs its own
     * branch.
     */
    override operator fun plus(partialState: PartialState): TopUpViewState {
        // Branches set only the fields they own, and refreshToolbar is always overwritten after
        // the when. A DisplayApiState, for example, leaves currentStep as it was, so the result
        // has refreshToolbar = false.
        val newState = when (partialState) {
            is DisplaySummary -> copy(
                currentStep = CONFIRM_TRANSACTION,
                confirmState = partialState.summary
            )
            is OperationResult -> copy(currentStep = RESULT_DIALOG, result = partialState.result)
            is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
            is DisplayForm -> copy(
                form = partialState.form,
                onTheFlyValidations = onTheFlyValidations.copy(
                    amount = partialState.form.amount as? ValidatedField<Double>,
                    description = partialState.form.description as? ValidatedField<String>
                )
            )
            is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
            is DisplayApiState -> copy(currentApiState = partialState.apiState)
            is ShowRecipientSelect -> copy(
                currentStep = SELECT_RECIPIENT,
                recipient = partialState.recipient,
                showRecipientNotFoundError = false
            )
            is DisplayContacts -> copy(contactList = partialState.contacts)
            is ShowContactPicker -> copy(currentStep = CONTACT_PICKER)
            is ContactSelected -> copy(
                currentStep = SELECT_RECIPIENT,
                selectedContact = partialState.contact,
                showRecipientNotFoundError = false
            )
            is FilteredContacts -> copy(
                searchQuery = partialState.searchQuery,
                filteredContacts = partialState.filteredContacts
            )
            is DisplayTopUpForm -> copy(
                currentStep = FILL_FORM,
                recipient = partialState.recipient,
                showRecipientNotFoundError = false,
                onTheFlyValidations = OnTheFlyValidations()
            )
            is ShowRecipientNotFoundError -> copy(showRecipientNotFoundError = true)
            is AmountValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result)
            )
            is DescriptionValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result)
            )
            is ReceiverNumberValidatedOnTheFly -> copy(
                onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result)
            )
            else -> throw IllegalStateException("Partial state $partialState is not recognized!")
        }
        // Refresh the toolbar only when the step has changed
        return newState.copy(refreshToolbar = currentStep != newState.currentStep)
    }

    /**
     * Maps each step to the one a back press returns to. Order: SELECT_RECIPIENT, then FILL_FORM,
     * then CONFIRM_TRANSACTION, then RESULT_DIALOG, with CONTACT_PICKER branching off
     * SELECT_RECIPIENT.
     */
    override fun getPreviousStep(step: Step): Step = when (step) {
        // SELECT_RECIPIENT is the first step here, so going back from it leaves the screen.
        SELECT_RECIPIENT -> BACK_OUT_OF_SCREEN
        CONTACT_PICKER -> SELECT_RECIPIENT
        FILL_FORM -> SELECT_RECIPIENT
        // Going back from CONFIRM_TRANSACTION keeps form, so the entered values are still shown on
        // FILL_FORM.
        CONFIRM_TRANSACTION -> FILL_FORM
        // Going back from RESULT_DIALOG keeps confirmState and result; neither is cleared on back
        // press.
        RESULT_DIALOG -> CONFIRM_TRANSACTION
        else -> BACK_OUT_OF_SCREEN.also {
            // Any other step, BACK_OUT_OF_SCREEN included, is logged as an error and still leaves
            // the screen rather than throwing.
            logError(Tag(Layer.UNSPECIFIED, this)) {
                "There is no backing off further than $this - implementation error!"
            }
        }
    }

    // Contact lists are abbreviated to keep the output short
    override fun toString(): String =
        "TopUpViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
            "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
            "recipient=$recipient, selectedContact=$selectedContact, searchQuery=$searchQuery, " +
            "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "showRecipientNotFoundError=$showRecipientNotFoundError, onTheFlyValidations=$onTheFlyValidations, " +
            "refreshToolbar=$refreshToolbar)"
}
