/*
 * Adds top-up flows to the contact-picker presenter by turning three TopUpView intention streams
 * (own phone, M2M number, typed recipient) into PartialState events and merging them with the base
 * presenter's states. The own-phone and M2M intentions load a contact from the interactor and show
 * the form. Typed numbers are validated first: valid ones are looked up, and invalid ones go back
 * to the recipient step with the error. The flags set as intentions arrive decide in
 * isFormContentValid how much of the form must be valid, and msisdn keeps the last number
 * submitted.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * isfav only picks the starting step in getInitialState; the other parameters go straight to the
 * base presenter.
 */
class TopUpPresenter(
    val isfav: Boolean,
    scheduler: Scheduler,
    override val interactor: TopUpInteractor,
    initialState: TopUpViewState? = null,
    liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Starts true and is set back to true on each own-phone intention.
     */
    internal var topUpToMyPhone: Boolean = true
    /**
     * Starts true and becomes false once an M2M number intention arrives.
     */
    private var topUpToM2M: Boolean = true
    /**
     * Holds the number from the latest M2M intention or valid recipient submission, and stays
     * empty until one arrives.
     */
    private var msisdn = ""


    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {

        val handleTopUpToMyPhoneIntentionsToTopUpForm: Observable<PartialState> = (view as? TopUpView)
            ?.topUpToMyPhoneIntentions()
            ?.doOnNext { topUpToMyPhone = true }
            ?.concatMap {
                // concatMap waits for each contact lookup to finish before starting the next, so
                // forms are shown in the order the intentions arrived.
                interactor.getCurrentUserContact().map { contact ->
                    DisplayTopUpForm(RecipientSelectViewState(contact))
                }
            }
            ?: run {
                // For a view of the wrong type, this emits one ShowRecipientSelect so the merged
                // stream still lands on recipient selection.
                logWrongType(view)
                Observable.just<PartialState>(
                    ShowRecipientSelect(RecipientSelectViewState())
                )
            }

        // Marks an M2M top-up and stores the submitted number in msisdn, while the form shows
        // interactor.getM2mContact().
        val handleTopUpM2MNumberIntentionsToTopUpForm: Observable<PartialState> = (view as? TopUpView)
            ?.topUpToM2MNumberIntentions()
            ?.doOnNext { topUpToM2M = false }
            ?.concatMap { submittedMsisdn ->
            msisdn = submittedMsisdn
            interactor.getM2mContact().map { contact ->
                DisplayTopUpForm(RecipientSelectViewState(contact))
            }
        }
            ?: run {
                logWrongType(view)
                Observable.just<PartialState>(
                    ShowRecipientSelect(RecipientSelectViewState())
                )
            }

        // Each typed number becomes a ValidatedField checked by validateReceiverNumber, and each
        // of the two filters below subscribes to this stream separately.
        val recipientSubmissionIntentions = (view as? TopUpView)
            ?.topUpRecipientSubmittedIntentions()
            ?.map { enteredPhone ->
                ValidatedField.validatedBy(enteredPhone, interactor::validateReceiverNumber)
            }
            ?: run {
                logWrongType(view)
                // An empty stream makes a wrong-typed view add nothing to either submission
                // handler.
                Observable.empty<ValidatedField<String>>()
            }

        val handleRecipientSelectIntentions: Observable<PartialState> =
            recipientSubmissionIntentions
                .filter { it.validationResult == VALID }
                .concatMap { phone ->
                    msisdn = phone.content
                    // Only numbers that passed validation reach this point, and msisdn is stored
                    // before the lookup runs.
                    interactor.findContact(phone.content)
                }
                .map { contact ->
                    if (contact.isEmpty) ShowRecipientNotFoundError()
                    else DisplayTopUpForm(RecipientSelectViewState(contact))
                }

        // The invalid field is kept in the state with an empty recipient, so the view can show its
        // error.
        val handleInvalidPhoneSubmissionIntentions: Observable<ShowRecipientSelect> =
            recipientSubmissionIntentions
                .filter { it.validationResult != VALID }
                .map { invalidField ->
                    ShowRecipientSelect(
                        RecipientSelectViewState(Recipient.EMPTY, invalidField)
                    )
                }

        // mergeWith interleaves events as they arrive, so the order of these calls does not order
        // the states.
        return super.handleInput(view)
            .mergeWith(handleTopUpToMyPhoneIntentionsToTopUpForm)
            .mergeWith(handleRecipientSelectIntentions)
            .mergeWith(handleTopUpM2MNumberIntentionsToTopUpForm)
            .mergeWith(handleInvalidPhoneSubmissionIntentions)
    }

    private fun logWrongType(view: MoneyTransferView) {
        logError(tag) { "Implementation error: view should be of TopUpView type, was: ${view.type()}" }
    }

    // Own-phone and M2M top-ups only need a valid amount; otherwise the whole form is checked.
    override fun isFormContentValid(formContent: FormContent): Boolean =
        logDebug(tag.method("isFormContentValid")) {
            "Validating form: $formContent top up to my phone is $topUpToMyPhone"
        }.let {
            // Example: after an M2M intention, topUpToM2M is false but topUpToMyPhone is still
            // true from its start, so only the amount is checked; the full form is checked only
            // when both flags are false.
            if (topUpToMyPhone || topUpToM2M) {
                formContent.amount.validationResult == VALID
            } else {
                formContent.isValid
            }
        }

    /**
     * For example, isfav true opens directly on FILL_FORM instead of SELECT_RECIPIENT.
     */
    override fun getInitialState(): TopUpViewState = TopUpViewState(
        if(isfav) Step.FILL_FORM else Step.SELECT_RECIPIENT
    )

}
