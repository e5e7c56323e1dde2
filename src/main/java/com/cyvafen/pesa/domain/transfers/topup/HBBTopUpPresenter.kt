/*
 * Turns the intents of a TopUpView into partial states on top of those from the contact picker it
 * extends. Choosing "my phone" loads the user's own contact and shows the form. A submitted number
 * is validated and echoed back to the recipient selector; only valid numbers are looked up,
 * yielding the form or a not-found error. These streams set the shared topUpToMyPhone flag, which
 * isFormContentValid later reads to pick a validation rule.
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
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler

class HBBTopUpPresenter(
        scheduler: Scheduler,
        override val interactor: TopUpInteractor,
        initialState: HBBTopUpViewState? = null,
        liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)


    /**
     * Starts true, so until a number is submitted only the amount is checked.
     */
    internal var topUpToMyPhone: Boolean = true

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> =
            with(view as? TopUpView) {
                // If the view is not a TopUpView, the chain is null and the Elvis branch logs it
                // and emits one empty recipient-select state.
                val topUpToMyPhoneObservable = this?.topUpToMyPhoneIntentions()
                        ?.doOnNext {
                            // Set on each intent before the lookup, so validation switches back to
                            // the amount-only rule.
                            topUpToMyPhone = true
                        }
                        ?.concatMap {
                            interactor.getCurrentUserContact()
                                    .map { recipient ->
                                        DisplayTopUpFormHBB(
                                                RecipientSelectViewState(
                                                        selectedContact = recipient
                                                )
                                        )
                                    }
                        } ?: run {
                    logWrongType(view)
                    Observable.just(
                            ShowRecipientSelectHBB(
                                    RecipientSelectViewState()
                            )
                    )
                }

                // A non-TopUpView yields an empty stream here, so both streams derived from this
                // one emit nothing.
                val validatedReceiverNumber = (
                        this?.topUpRecipientSubmittedIntentions()
                                ?.map { ValidatedField.validatedBy(it, interactor::validateReceiverNumber) }
                                ?: run {
                                    logWrongType(view)
                                    Observable.empty()
                                })

                // The flag is cleared before filtering, so even an invalid submission switches
                // validation to the full form check.
                val listRecipientsByNumberObservable = validatedReceiverNumber
                        .doOnNext { topUpToMyPhone = false }
                        .filter { it.validationResult == VALID }
                        .concatMap { submittedRecipient ->
                            val recipientNumber = submittedRecipient.content
                            // concatMap runs the lookups one at a time, so results arrive in
                            // submission order.
                            interactor.findContact(recipientNumber)
                        }
                        .map<PartialState> { recipient ->
                            when {
                                // An empty contact means no match for the number, so an error is
                                // shown instead of the form.
                                recipient.isEmpty -> ShowRecipientNotFoundErrorHBB()
                                else -> DisplayTopUpFormHBB(
                                        RecipientSelectViewState(
                                                selectedContact = recipient
                                        )
                                )
                            }
                        }
                // Every submission, valid or not, is echoed back so the selector can show the
                // number with its validation result.
                val displayValidatedRecipientNumberObservable = validatedReceiverNumber
                        .map { ShowRecipientSelectHBB(RecipientSelectViewState(phoneNumber = it)) }

                // Merged streams interleave by emission time, so no order holds between them.
                super.handleInput(view)
                        .mergeWith(topUpToMyPhoneObservable)
                        .mergeWith(listRecipientsByNumberObservable)
                        .mergeWith(displayValidatedRecipientNumberObservable)
            }

    private fun logWrongType(view: MoneyTransferView) = logError(tag) {
        "Implementation error: view should be of TopUpView type, was: ${view.type()}"
    }

    /**
     * The rule depends on the most recent intent: "my phone" checks only the amount, while a
     * submitted number requires the whole form to be valid.
     */
    override fun isFormContentValid(formContent: FormContent): Boolean {
        logDebug(tag.method("isFormContentValid")) {
            "Validating form: $formContent top up to my phone is $topUpToMyPhone"
        }
        // Topping up the user's own phone only needs a valid amount
        return if (topUpToMyPhone) {
            formContent.amount.validationResult == VALID
        } else {
            formContent.isValid
        }
    }

    /**
     * Starts on the FILL_FORM step, with other fields at their defaults.
     */
    override fun getInitialState(): HBBTopUpViewState =
            HBBTopUpViewState(
                    currentStep = Step.FILL_FORM
            )

}
