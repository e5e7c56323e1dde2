/*
 * Holds the immutable screen state of a top-up flow and folds each incoming partial state into a
 * new state through the plus operator. Each partial state maps to a copy that changes the step,
 * the recipient and contact fields, the form, the confirmation or result data, the API state, or
 * the on-the-fly validation results. Back presses are resolved through getPreviousStep. After
 * every fold, refreshToolbar is recomputed from whether the step changed. toString shortens the
 * contact lists.
 */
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
import com.cyvafen.pesa.domain.transfers.contacts.Recipient.Companion.EMPTY
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.validation.ValidatedField
import unnamed.toAbbreviatedString

/**
 * Only currentStep must be given; every other field has a default, and refreshToolbar starts as
 * true. All updates go through copy, so an existing instance never changes.
 */
data class HBBTopUpViewState(
  override val currentStep: Step,
  override val form: FormContent? = null,
  override val confirmState: TransactionConfirmViewState? = null,
  override val result: MoneyTransferResult? = null,
  override val currentApiState: ApiState = IDLE,
  override val contactList: List<Recipient> = emptyList(),
  val recipient: RecipientSelectViewState = RecipientSelectViewState(),
  override val selectedContact: Recipient = EMPTY,
  override val searchQuery: String? = null,
  override val filteredContacts: List<Recipient>? = null,
  val showRecipientNotFoundError: Boolean = false,
  override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
  override val refreshToolbar: Boolean = true
) : ContactPickerViewState {

  /**
   * Back navigation follows two chains. The form chain runs RESULT_DIALOG to CONFIRM_TRANSACTION
   * to FILL_FORM to leaving the screen, so three back presses from the result dialog exit. The
   * recipient chain runs CONTACT_PICKER to SELECT_RECIPIENT to leaving the screen.
   */
  override fun getPreviousStep(step: Step) = when (step) {
    CONFIRM_TRANSACTION -> FILL_FORM
    FILL_FORM -> BACK_OUT_OF_SCREEN
    RESULT_DIALOG -> CONFIRM_TRANSACTION
    CONTACT_PICKER -> SELECT_RECIPIENT
    SELECT_RECIPIENT -> BACK_OUT_OF_SCREEN
    /*never*/ else -> {
      // Any other step, BACK_OUT_OF_SCREEN itself included, is logged and still maps to leaving
      // the screen, so a back press here never throws. `this` in the message prints the whole
      // state through the toString below.
      logError(Tag(Layer.UNSPECIFIED, this)) { "There is no backing off further than $this - implementation error!" }
      // Returned after logging, so an unmapped step still navigates out of the screen.
      BACK_OUT_OF_SCREEN
    }
  }

  /**
   * Each recognized partial state yields a modified copy. An unrecognized one throws
   * IllegalStateException through error(). The recipient-selection and form-entry cases clear
   * showRecipientNotFoundError. Only ShowRecipientNotFoundErrorHBB sets it, and that case leaves
   * the step unchanged.
   */
  override operator fun plus(partialState: PartialState): HBBTopUpViewState {
    // In the DisplayForm case, the as? casts yield null for a field that is not a ValidatedField,
    // which clears that validation result. In the DisplayPinError case, the pin is updated only
    // when confirmState already exists; otherwise confirmState stays null.
    val newState = when (partialState) {
      is DisplaySummary -> copy(currentStep = CONFIRM_TRANSACTION, confirmState = partialState.summary)
      is OperationResult -> copy(currentStep = RESULT_DIALOG, result = partialState.result)
      is DisplayContacts -> copy(contactList = partialState.contacts)
      is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
      is ShowRecipientSelectHBB -> copy(
        currentStep = SELECT_RECIPIENT,
        recipient = partialState.recipient,
        showRecipientNotFoundError = false
      )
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
      is DisplayTopUpFormHBB -> copy(
        currentStep = FILL_FORM,
        recipient = partialState.recipient,
        showRecipientNotFoundError = false,
        // Reset all on-the-fly validations when entering the form.
        onTheFlyValidations = OnTheFlyValidations()
      )
      is ShowRecipientNotFoundErrorHBB -> copy(showRecipientNotFoundError = true)
      is DisplayForm -> copy(
        form = partialState.form,
        onTheFlyValidations = onTheFlyValidations.copy(
          amount = partialState.form.amount as? ValidatedField<Double>,
          description = partialState.form.description as? ValidatedField<String>
        )
      )
      is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
      is AmountValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
      is DescriptionValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
      is ReceiverNumberValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
      is DisplayApiState -> copy(currentApiState = partialState.apiState)
      else -> error("Partial state $partialState is not recognized!")
    }
    // Compares the step before the fold with the step after it. For example, ShowContactPicker
    // while on SELECT_RECIPIENT gives true. A following FilteredContacts stays on CONTACT_PICKER
    // and gives false, as does any update that leaves the step unchanged, such as DisplayApiState.
    return newState.copy(refreshToolbar = currentStep != newState.currentStep)
  }

  /**
   * Prints both contact lists through toAbbreviatedString instead of in full. The output is
   * labelled TopUpViewState rather than with the class name.
   */
  override fun toString() =
    "TopUpViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
      "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
      "recipient=$recipient, selectedContact=$selectedContact, searchQuery=$searchQuery, " +
      "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
      "showRecipientNotFoundError=$showRecipientNotFoundError, onTheFlyValidations=$onTheFlyValidations, " +
      "refreshToolbar=$refreshToolbar)"
}
