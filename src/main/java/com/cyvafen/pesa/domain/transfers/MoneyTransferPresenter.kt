/*
 * Turns a money-transfer screen's user intentions into one stream of view states. Each intention
 * stream from the view is mapped to a partial state, all are merged, and scan folds them into full
 * states that are pushed to the view. A form submit is validated field by field; a valid form goes
 * to the interactor and becomes a confirmation summary, kept in currentSummary so later PIN
 * entries can reuse it. Every PIN re-shows that summary, and only a VALID PIN submits the
 * transaction. Subclasses supply the initial state and may override input handling, form building
 * and confirm-state construction.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import unnamed.toAbbreviatedString

abstract class MoneyTransferPresenter(
        scheduler: Scheduler,
        protected open val interactor: MoneyTransferInteractor,
        initialState: MoneyTransferViewState? = null
) : RxPresenter<MoneyTransferView, MoneyTransferViewState>(scheduler, initialState) {

    protected abstract fun getInitialState(): MoneyTransferViewState

    /**
     * Written only by formSubmitterIntention and read by the PIN streams; it stays null until a
     * submitted form has come back from the interactor, and the PIN streams then fall back to a
     * blank form or TransactionConfirmViewState.EMPTY.
     */
    private var currentSummary: TransactionConfirmViewState? = null

    private val tag: Tag by lazy { Tag(Layer.PRESENTER, this) }

    /**
     * Replaced each time fetchReceivers emits, before DisplayContacts reaches the view, so
     * subclasses reading it see the list being shown.
     */
    protected var currentContactList :List<Recipient> = emptyList()

    /**
     * Lazy, so interactor.parameters is read on first use rather than while the object is being
     * constructed.
     */
    protected val amountFormatter: AmountFormatter by lazy { AmountFormatter(interactor.parameters) }

    /**
     * Passing null makes scan start from getInitialState().
     */
    override fun bindIntentions(view: MoneyTransferView) {
        bindIntentions(view, null)
    }

    /**
     * A non-null lastState lets a re-bound view resume from its previous state instead of the
     * initial one.
     */
    fun bindIntentions(view: MoneyTransferView, lastState: MoneyTransferViewState?) {
        val tag = tag.method("bindIntentions")
        // API error reactions are wired to the interactor before the state stream is subscribed.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        // Work subscribes on the io scheduler; scan emits its seed first, so the view gets the
        // starting state before any intention arrives.
        val disposable = handleInput(view)
                .subscribeOn(Schedulers.io())
                .doOnNext { logDebug(tag) { "Passing partial state $it to the view" } }
                .scan(lastState ?: getInitialState()) { fullState: MoneyTransferViewState, partialState: PartialState ->
                    logDebug(tag) { "Merging state:\n$fullState\nwith partial state:\n$partialState" }
                    // Each partial state is merged into the latest full state, so states apply in
                    // arrival order across all merged streams.
                    fullState.plus(partialState)
                }
                .subscribe { pushState(it) }
        watchLifecycle(disposable)
    }

    protected open fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        val tag = tag.method("handleInput")
        // validateFormSubmit feeds two chains and formDisplayRenderer subscribes to
        // formSubmitIntentions itself, so getFormContent runs once per chain for every submit.
        val validateFormSubmit = view.formSubmitIntentions()
                .map { submittedForm -> getFormContent(submittedForm) }


        // Every submit, valid or not, redisplays the form with its per-field validation results.
        val formDisplayRenderer = view.formSubmitIntentions()
                .map { submittedForm: SubmittedForm -> getFormContent(submittedForm) }
                .map { DisplayForm(form = it) }


        // concatMap runs one submitForm call at a time in submit order; currentSummary is set
        // before DisplaySummary is emitted, so a PIN entered on that summary finds it.
        val formSubmitterIntention = validateFormSubmit
                .filter { formContent -> isFormContentValid(formContent) }
                .concatMap { formContent -> interactor.submitForm(formContent) }
                .map { submitFormResponse -> getConfirmState(submitFormResponse) }
                .doOnNext { currentSummary = it }
                .map<PartialState> { viewState -> DisplaySummary(viewState) }

        // Uses the complement of the filter above, so each submit goes down exactly one of the two
        // chains.
        val invalidFormSubmitInterceptor = validateFormSubmit
                .filter { formContent -> !isFormContentValid(formContent) }
                .map { formContent -> DisplayForm(formContent) }

        // Validates each amount edit as it happens, independently of form submission.
        val amountValidator = view.amountUpdatedIntentions()
                .map { amount -> ValidatedField.validatedBy(amount, interactor::validateAmount) }
                .map { validatedFieldAmount -> AmountValidatedOnTheFly(validatedFieldAmount) }

        val descriptionValidator = view.descriptionUpdatedIntentions()
                .map { description -> ValidatedField.validatedBy(description, interactor::validateDescription) }
                .map { validatedFieldDescription -> DescriptionValidatedOnTheFly(validatedFieldDescription) }

        val receiverNumberValidator = view.receiverNumberUpdatedIntentions()
                .map { receiverNumber -> ValidatedField.validatedBy(receiverNumber, interactor::validateReceiverNumber) }
                .map { validatedFieldNumber -> ReceiverNumberValidatedOnTheFly(validatedFieldNumber) }

        // Shared by three chains below, so every confirm intention is validated once per chain.
        val validatedPinStream = view.transactionConfirmIntentions()
                .map { pin -> ValidatedField.validatedBy(pin, interactor::validatePin) }

        // Every PIN, valid or not, re-shows the summary with the validated PIN field; with no
        // summary a blank form is shown and an error logged.
        val intentionToDisplaySummaryWithPinFieldValidated = validatedPinStream
                .map { validatedPin: ValidatedField<String> ->
                    (currentSummary?.copy(pin = validatedPin)?.let { DisplaySummary(it) })
                            .orBlankForm(
                                    "Once PIN has been submitted, current summary cannot be null"
                            )
                }

        // Only a VALID PIN reaches submitTransaction, which receives currentSummary as it is at
        // that moment; concatMap keeps submissions sequential.
        val transactionSubmitter = validatedPinStream
                .filter { it.validationResult == VALID }
                .concatMap { validatedField: ValidatedField<String> ->
                    interactor.submitTransaction(validatedField.content, currentSummary)
                }
                .map { result: MoneyTransferResult ->
                    OperationResult(
                            result,
                            currentSummary
                                    ?: TransactionConfirmViewState.EMPTY.also {
                                        // Reached only when a valid PIN arrives before any summary
                                        // exists; the result is still reported, paired with an
                                        // EMPTY summary.
                                        logError(this@MoneyTransferPresenter.tag.method("handleInput")) { "Serious implementation error! Submitted operation while currentSummary is null. Returning: $it" }
                                    }
                    )
                }

        // For an invalid PIN this emits a DisplaySummary equal to the one from the chain above.
        val intentionToReportInvalidPin = validatedPinStream
                .filter { it.validationResult.valid == false }
                .map { validatedPin: ValidatedField<String> ->
                    (currentSummary?.copy(pin = validatedPin)?.let { DisplaySummary(it) }).orBlankForm("On Summary screen, current summary cannot be null.")
                }

        val apiStateStream = interactor.getApiStates
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { apiState -> DisplayApiState(apiState) }

        // The fetch starts when the merged stream is subscribed, not when the view asks for
        // contacts.
        val contactListFetchedStream = interactor.fetchReceivers()
                .doOnNext {
                   currentContactList = it
                   logDebug(tag) { "Contact list fetched as:\n${it.toAbbreviatedString()}}" }
                }
                .map { DisplayContacts(contacts = it)}

        // mergeWith sets no priority: partial states interleave as their sources emit and are
        // folded in that order.
        val allStreams: Observable<PartialState> =
                formSubmitterIntention
                        .mergeWith(invalidFormSubmitInterceptor)
                        .mergeWith(handleBackPress(view))
                        .mergeWith(transactionSubmitter)
                        .mergeWith(intentionToReportInvalidPin)
                        .mergeWith(intentionToDisplaySummaryWithPinFieldValidated)
                        .mergeWith(apiStateStream)
                        .mergeWith(amountValidator)
                        .mergeWith(descriptionValidator)
                        .mergeWith(receiverNumberValidator)
                        .mergeWith(contactListFetchedStream)
                        .mergeWith(formDisplayRenderer)

        return allStreams
    }

    /**
     * Builds the confirmation summary from the interactor's response; the PIN starts as an empty
     * unvalidated field, while card number and payer name come from stored preferences rather than
     * the response.
     */
    protected open fun getConfirmState(submitFormResponse: SubmitFormResponse): TransactionConfirmViewState {
        val contact = Recipient(
                submitFormResponse.receiverName,
                submitFormResponse.receiverNumber,
                photo = submitFormResponse.photo
        )
        return TransactionConfirmViewState(
                recipientHeader = contact,
                amount = submitFormResponse.amount,
                fee = submitFormResponse.fee,
                description = submitFormResponse.description,
                pin = UnvalidatedField(""),
                sendAsVoucher = submitFormResponse.voucher,
                companyNumber = submitFormResponse.companyNumber,
                additionalInfo = submitFormResponse.additionalInfo,

                amountFormatter = amountFormatter,
                cardNumber = interactor.dependencies.preferences.retrieveCardNumber(),
                sendAsCashOut = submitFormResponse.sendAsCashOut,
                cashOutFee = submitFormResponse.cashOutFee,
                VAT = submitFormResponse.VAT,
                displayablePayerName = interactor.dependencies.preferences.retrieveFullName(),
                transactionType = submitFormResponse.transactionType,
                levyTax = submitFormResponse.lexyTax,
                discount = submitFormResponse.discount
        )
    }

    // Falls back to a blank form (and logs the error) when no partial state is available.
    private fun PartialState?.orBlankForm(implementationErrorMessage: String): PartialState {
        // A non-null receiver is returned unchanged; only null logs the message and yields a form
        // built from FormContent.BLANK.
        return this ?: FormContent.BLANK
                .let {
                    logError(tag.method("orBlankForm")) { "Implementation error! $implementationErrorMessage. " +
                            "Presenting empty form as fallback..."
                    }
                    DisplayForm(it)
                }
    }

    /**
     * Decides which submit chain a form takes; subclasses may override it to add their own rules.
     */
    open fun isFormContentValid(formContent: FormContent) = formContent.isValid

    /**
     * Each field is validated by its matching interactor rule, in the positional order receiver
     * number, amount, description.
     */
    protected open fun getFormContent(submittedForm: SubmittedForm) = FormContent(
            submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
            submittedForm.amount.validatedBy(interactor::validateAmount),
            submittedForm.description.validatedBy(interactor::validateDescription)
    )

    /**
     * Each back press becomes a fresh BackPressed partial state.
     */
    protected open fun handleBackPress(view: MoneyTransferView): Observable<PartialState> = view.backPressIntentions()
                .doOnNext { logDebug(tag.method("handleBackPress")) { "Back press detected" } }
                .map { BackPressed() }


    /**
     * Infix form of ValidatedField.validatedBy, so getFormContent can write value validatedBy
     * rule.
     */
    protected infix fun <T> T.validatedBy(validate: (T) -> ValidationResult): ValidatedField<T> {
        return ValidatedField.validatedBy(this, validate)
    }
}
