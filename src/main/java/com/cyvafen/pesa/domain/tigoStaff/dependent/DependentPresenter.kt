/*
 * Turns a dependent screen's view intentions into a single stream of PartialState updates, merged
 * with the contact-picker states produced by the parent presenter. Recipient numbers are
 * validated, and each valid number is cached and saved to preferences before its name is looked
 * up. The lookup ends either in a not-found error or in a zero-amount summary. Form submissions
 * are split by isFormContentValid: valid ones go to interactor.submitForm and become a confirm
 * view state kept in currentSummary, while invalid ones are redisplayed. PIN submissions are
 * validated, and a valid PIN is kept in enteredPin before a consumed or error state is emitted.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.activitylog.AskForPinConsumed
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.RecipientSelectViewState
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Passes the scheduler, interactor, initial state and search delay to ContactPickerPresenter. The
 * currentSummary argument only seeds the private field below.
 */
class DependentPresenter(
    scheduler: Scheduler,
    override val interactor: DependentInteractor,
    initialState: DependentViewState? = null,
    currentSummary: TransactionConfirmViewState? = null,
    liveSearchDelayMs: Int
) :
    ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs    ) {


    /**
     * Replaced with the newest confirm view state each time a valid form submission gets a
     * response.
     */
    private var currentSummary: TransactionConfirmViewState? = currentSummary

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Set to the content of each valid recipient number just before its name lookup starts.
     */
    private var cachedMsisdn = ""

    private var cachedName = ""

    /**
     * Read by isFormContentValid every time a form is checked, so a change only affects
     * submissions validated afterwards.
     */
    var topUpToMyPhone: Boolean = false

    /**
     * Set only when a submitted PIN passes validatePin. An invalid PIN leaves the previous valid
     * value in place.
     */
    private var enteredPin: String? = null

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        // Null when the view is not a DependentView.
        val setSubmittedFormContentOrErrors = (view as? DependentView)?.formSubmitIntentions()
            ?.map { formIntention ->
                getFormContent(formIntention)
            }
        // A view of the wrong type is logged and yields an empty stream, so none of the recipient
        // branches emit for it.
        val setSubmittedRecipientErrors = if (view is DependentView) view.dependentRecipientSubmittedIntentions()
            .map { number ->
                ValidatedField.validatedBy(number, interactor::validateReceiverNumber)
            } as Observable<ValidatedField<String>> else {
            logWrongType(view)
            Observable.empty<ValidatedField<String>>()
        }
        // Only VALID numbers reach the lookup. concatMap runs the lookups one at a time, in
        // submission order.
        val setSubmittedRecipientResult = setSubmittedRecipientErrors
            .filter { validatedField ->
                validatedField.validationResult == VALID
            }.concatMap { submittedField ->
                cachedMsisdn = submittedField.content
                // The number is persisted before the lookup, so it is saved even when no recipient
                // is found.
                interactor.dependencies.preferences.saveDependentMsisdn(submittedField.content)
                interactor.getUserName(submittedField.content)
            }.map { recipient ->
                if (recipient.isEmpty) {
                    // An empty recipient from getUserName ends here, and the dependent name is not
                    // saved.
                    ShowRecipientNotFoundError()
                } else {
                    interactor.dependencies.preferences.saveDependentName(recipient.fullName)
                    val formContent = (view as? DependentView)?.formSubmitIntentions()
                        ?.map { formIntention ->
                            getFormContent(formIntention)
                        }
                    // This summary carries only the recipient; amount and fee are 0.0 and the
                    // texts are empty. The same recipient is also set as the selected contact.
                    DisplaySummary(
                        TransactionConfirmViewState(
                            recipientHeader = recipient,
                            amount = 0.0,
                            fee = 0.0,
                            description = "",
                            additionalInfo = "",
                            amountFormatter = AmountFormatter()
                        ),
                        RecipientSelectViewState(selectedContact = recipient)

                    )

                }
            }
        // Emits a recipient-select state for every validated number, valid or not. A valid number
        // therefore produces this state as well as the lookup result.
        val getRecipientErrors = setSubmittedRecipientErrors.map { err ->
            ShowRecipientSelect(RecipientSelectViewState(phoneNumber = err))
        }
        // Valid forms are submitted in order. Each response is stored in currentSummary before it
        // is wrapped as a DisplaySummary.
        val confirmTransactionResult: Observable<PartialState> = setSubmittedFormContentOrErrors!!
            .filter { f -> isFormContentValid(f) }
            .concatMap { formIntention -> interactor.submitForm(formIntention) }
            .map { response ->
                getConfirmViewState(response)
            }
            .doOnNext { vs -> currentSummary = vs }
            .map { vs -> com.cyvafen.pesa.domain.transfers.DisplaySummary(vs) as PartialState }
        // Uses the negation of the filter above, so invalid form contents come back as DisplayForm
        // and the view can show their errors.
        val getFormErrorsResult: Observable<DisplayForm>? = setSubmittedFormContentOrErrors
            .filter { f ->
                !isFormContentValid(f)
            }
            ?.map { f -> DisplayForm(f) }

        // Each PIN is checked by validatePin. A VALID PIN emits AskForPinConsumed; any other PIN
        // emits DisplayPinError with the raw text as an unvalidated field.
        val submitPinResult: Observable<PartialState> = (view as? DependentView)?.submitPinIntentions()
            ?.map { sub ->
                ValidatedField.validatedBy(sub, interactor::validatePin)
            }
            ?.doOnNext { pin ->
                if (pin.validationResult.valid == true) {
                    enteredPin = pin.content
                }
            }
            ?.map { vf ->
                if (vf.validationResult == VALID) AskForPinConsumed() else DisplayPinError(
                    UnvalidatedField(vf.content)
                )
            }?.flatMap{ extra ->
                if(extra is AskForPinConsumed){
                    Observable.just(extra as PartialState)
                }else{
                    Observable.just(extra as PartialState)
                }
            }  as? Observable<PartialState> ?: throw NullPointerException("null cannot be cast to non-null type io.reactivex.Observable<com.cyvafen.pesa.domain.transfers.PartialState>")

        // All branches are merged, so their states interleave in the order they are emitted.
        val base = super.handleInput(view)
            .mergeWith(setSubmittedRecipientResult)
            .mergeWith(confirmTransactionResult)
            .mergeWith(getFormErrorsResult!!)
            .mergeWith(getRecipientErrors)
            .mergeWith(submitPinResult)

        return base
    }

    /**
     * Copies the submit response into a confirm view state, using the presenter's amountFormatter.
     * The PIN field starts empty.
     */
    protected fun getConfirmViewState(response: SubmitFormResponse): TransactionConfirmViewState {
        return TransactionConfirmViewState(
            recipientHeader = Recipient(
                fullName = response.receiverName,
                number = response.receiverNumber,
                photo = response.photo
            ),
            amount = response.amount,
            fee = response.fee,
            description = response.description,
            additionalInfo = response.additionalInfo,
            companyNumber = response.companyNumber,

            pin = UnvalidatedField(""),
            sendAsVoucher = response.voucher,
            amountFormatter = amountFormatter
        )
    }


    /**
     * Logs at error level, including the view's runtime type.
     */
    private fun logWrongType(view: MoneyTransferView) {
        logError(tag) {
            "Implementation error: view should be of DependentView type, was: ${type(
                view
            )}"
        }
    }

    /**
     * Each call logs the form and the topUpToMyPhone flag before deciding.
     */
    override fun isFormContentValid(formContent: FormContent): Boolean {
        logDebug(tag.method("isFormContentValid")) { "Validating form: $formContent top up to my phone is $topUpToMyPhone" }
        // Topping up one's own phone only requires a valid amount
        return if (topUpToMyPhone) {
            formContent.amount.validationResult == VALID
        } else {
            formContent.isValid
        }
    }

    /**
     * A fresh state always starts at the FILL_FORM step.
     */
    override fun getInitialState(): DependentViewState {
        return DependentViewState(currentStep = Step.FILL_FORM)
    }



}
