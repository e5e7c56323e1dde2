/*
 * Builds the top-up recipient step by merging the contact-picker states with states from two
 * TopUpView intents: topping up the user's own phone, or submitting another number. A mutable flag
 * records which of these intents came last. isFormContentValid reads that flag to decide how much
 * of the form it checks. A submitted number is validated, then looked up through the interactor,
 * and the result becomes either a filled form or a not-found error.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.PlandetailWithContactInteractor
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.type

import io.reactivex.Observable
import io.reactivex.Scheduler

class PlanDetailWithContactPresenter(
    scheduler: Scheduler,
    override val interactor: PlandetailWithContactInteractor,
    initialState: TopUpViewState? = null,
    liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Set to true by the own-phone intent and to false by a recipient submission. It starts as
     * true, so until either intent fires, only the amount is validated.
     */
    private var topUpToMyPhone = true
    private var msisdn = ""

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        val topUpToMyPhoneIntentions: Observable<PartialState> = when (view) {
            is TopUpView -> view.topUpToMyPhoneIntentions()
                .doOnNext { topUpToMyPhone = true }
                .concatMap {
                    // concatMap runs the lookups one at a time, so the form states keep the order
                    // of the taps.
                    interactor.getCurrentUserContact()
                        .map { user ->
                            DisplayTopUpForm(RecipientSelectViewState(user))
                        }
                }
            else -> {
                logWrongType(view)
                // A view of any other type gets one empty recipient-select state after the error
                // is logged.
                Observable.just(ShowRecipientSelect(RecipientSelectViewState()))
            }
        }

        val submittedRecipient: Observable<ValidatedField<String>> = when (view) {
            is TopUpView -> view.topUpRecipientSubmittedIntentions()
                .doOnNext { topUpToMyPhone = false }
                .map { ValidatedField.validatedBy(it, interactor::validateReceiverNumber) }
            else -> {
                logWrongType(view)
                Observable.empty()
            }
        }

        // Only numbers that pass validateReceiverNumber reach findContact, and the lookups run one
        // after another in submission order.
        val submittedContact: Observable<PartialState> = submittedRecipient
            .filter { it.validationResult == VALID }
            .concatMap { phone ->
                interactor.findContact(phone.content)
            }
            .map { contact ->
                msisdn = contact.number
                // If the lookup returns a contact whose isEmpty is true, a not-found error is
                // emitted in place of the filled form.
                if (contact.isEmpty) {
                    ShowRecipientNotFoundError()
                } else {
                    DisplayTopUpForm(RecipientSelectViewState(contact))
                }
            }

        // Emits for every submission, valid or not, and carries the validated field so the select
        // step can show the number with its validation result. For a valid number, this arrives
        // alongside the lookup's state.
        val initializeFormIfContactNotFound: Observable<ShowRecipientSelect> = submittedRecipient
            .map { ShowRecipientSelect(RecipientSelectViewState(phoneNumber = it)) }

        // merge emits states from all four streams as they arrive, with no fixed order between the
        // streams.
        return super.handleInput(view)
            .mergeWith(topUpToMyPhoneIntentions)
            .mergeWith(submittedContact)
            .mergeWith(initializeFormIfContactNotFound)
    }


    private fun logWrongType(view: MoneyTransferView) = logError(tag) { "Implementation error: view should be of TopUpView type, was: ${type(view)}" }

    override fun isFormContentValid(formContent: FormContent): Boolean {
        logDebug(tag.method("isFormContentValid")) { "Validating form: $formContent top up to my phone is $topUpToMyPhone" }
        // An own-phone top-up needs only a valid amount, because the recipient is the current
        // user. Any other top-up relies on the form's full isValid check.
        return if (topUpToMyPhone) formContent.amount.validationResult == VALID
        else formContent.isValid
    }

    /**
     * A fresh state always begins at the recipient-selection step.
     */
    override fun getInitialState(): TopUpViewState {
        return TopUpViewState(currentStep = Step.SELECT_RECIPIENT)
    }
}
