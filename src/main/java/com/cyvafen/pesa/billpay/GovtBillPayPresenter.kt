/*
 * Runs a government bill payment screen by turning view intentions into state transitions, folding
 * them into a view state and pushing each state to the view. User input streams validate what was
 * typed and store the accepted values in mutable fields. Every transition then passes through
 * interactorActionIfRequired, which reads those fields to decide whether companies, categories,
 * the fee or the payment itself must be requested first. Payment and QR tag details are read from
 * and written to a shared object from context.fromServices. The fee must be fetched before a
 * confirmed PIN can trigger the payment. The state stream ends once a payment succeeds.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStateTransition
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.billpay.ValidatedPayment
import com.cyvafen.pesa.domain.billpay.amountValidated
import com.cyvafen.pesa.domain.billpay.apiStateChangedTo
import com.cyvafen.pesa.domain.billpay.BACKPRESSED
import com.cyvafen.pesa.domain.billpay.categoriesFetched
import com.cyvafen.pesa.domain.billpay.companiesFetched
import com.cyvafen.pesa.domain.billpay.feeFetched
import com.cyvafen.pesa.domain.billpay.govtIntendedPayment
import com.cyvafen.pesa.domain.billpay.paymentConfirmed
import com.cyvafen.pesa.domain.billpay.paymentSucceeded
import com.cyvafen.pesa.domain.billpay.pinValidated
import com.cyvafen.pesa.domain.billpay.referenceNumberValidated
import com.cyvafen.pesa.domain.billpay.removeFavoriteConfirmed
import com.cyvafen.pesa.domain.billpay.searchCompanies
import com.cyvafen.pesa.domain.billpay.showRemoveFavoriteConfirmation
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class GovtBillPayPresenter(
    private val context: Context,
    scheduler: Scheduler?,
    initialState: BillPayViewState? = null,
    private val unknownCategoryName: String,
    private val allCategoriesName: String,
    private val favoritesCategoryName: String,
    private val interactor: BillPayInteractor,
    private val iconUrls: BaseUrls?,
    private val liveSearchDelayMs: Int
) : RxPresenter<BillPayView, BillPayViewState>(scheduler, initialState) {

    /**
     * Holds the last fee response; feeFetched reads its transactionType right after it is set in
     * the fee branch.
     */
    var billPayResponse: BillPaymentFeeResponse? = null

    /**
     * Logging tag for this presenter, used by logDebug and logError.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * The "all" category that is selected when the flow starts.
     */
    private val DEFAULT_CATEGORY = SelectableCategory.all(allCategoriesName)
    /**
     * Starting state used when no previous state is passed to bindIntentions.
     */
    private val INITIAL_STATE = BillPayViewState(
            currentStep = BillPayStep.SELECT_COMPANY,
            selectedCategory = DEFAULT_CATEGORY,
            StopBackPress = BillPayStep.SELECT_COMPANY
    )

    /**
     * Fetch state of each remote resource; interactorActionIfRequired checks them in the order
     * companies, categories, fee.
     */
    private var companies: Fetchable<List<FavoritableCompany>> = Fetchable.none()
    private var categories: Fetchable<List<Category>> = Fetchable.none()
    private var fee: Fetchable<Double> = Fetchable.none()

    /**
     * Set to REQUIRED by a valid PIN confirmation and reset to NONE when the payment starts or an
     * ErrorState arrives.
     */
    private var paymentStatus: PaymentStatus = PaymentStatus.NONE

    private var selectedCompany: FavoritableCompany? = null

    /**
     * Last payment built by makePaymentIntentions, kept so the fee branch can rebuild the intended
     * payment from it.
     */
    private var selectedValidatedPayment: ValidatedPayment? = null

    /**
     * Values accepted by validation and later passed to getFee and makePayment; they stay null
     * until a valid payment or PIN arrives.
     */
    private var enteredPin: String? = null
    private var amount: Double? = null
    private var reference: String? = null
    private var description: String? = null

    /**
     * Favourite chosen for removal, remembered until the user answers the confirmation prompt.
     */
    private var favoriteToRemove: FavoritableCompany? = null

    /**
     * Created on first use because it needs interactor.parameters.
     */
    private val amountFormatter by lazy { AmountFormatter(interactor.parameters) }

    /**
     * With no last state, the flow starts from INITIAL_STATE.
     */
    override fun bindIntentions(view: BillPayView) {
        bindIntentions(view, null)
    }

    /**
     * Passing lastState resumes the flow from an earlier view state instead of INITIAL_STATE.
     */
    fun bindIntentions(view: BillPayView, lastState: BillPayViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val stateTransitions = getUserInput(view)
                .subscribeOn(Schedulers.io())
                .switchMap(this::interactorActionIfRequired)
                .mergeWith(interactor.getGetApiStates()
                        .doOnNext {
                            // An API error drops a pending payment request, so a later transition
                            // does not start the payment.
                            if (it is ErrorState) paymentStatus = PaymentStatus.NONE
                        }
                        .map { apiStateChangedTo(it) }
                )

        // The view state that the scan starts from.
        val initialState = lastState ?: INITIAL_STATE

        // Each transition is combined with the current state through partial + full, and the diff
        // is logged; scan emits the initial state first. The takeUntil below emits the first state
        // whose payment status is SUCCEEDED and then completes.
        val viewStates = stateTransitions.scan(initialState, { full: BillPayViewState, partial: BillPayStateTransition ->
            val updated = partial + full
            logDebug(tag) {
                "Updating view state [${partial.getDescription()}] resulted in a change:\n" +
                        full.toDiff(updated)
            }
            updated
        })
                .takeUntil { it.paymentViewState?.status == PaymentStatus.SUCCEEDED }
        // watchLifecycle owns the subscription, and every new state is pushed to the view.
        watchLifecycle(viewStates.subscribe { pushState(it) })
    }

    private fun getUserInput(view: BillPayView): Observable<BillPayStateTransition> {

        // Search text is throttled by liveSearchDelayMs before it becomes a search transition.
        val searches = view.searchCompaniesIntentions()
                .compose(SearchQueryThrottler(liveSearchDelayMs))
                .map { searchCompanies(it) }

        val amountUpdates = view.amountUpdatedIntentions()
                .map {
                    ValidatedField.validatedBy(it) { interactor.validateAmount(it) }
                }.map { amountValidated(it) }

        // Reference updates are dropped while no company is selected, so the !! in the validator
        // below never sees null.
        val referenceUpdates = view.referenceNumberUpdatedIntentions()
                .map { it to selectedCompany }
                .filter { (_, company) -> company != null }
                .map { (content, company) ->
                    ValidatedField.validatedBy(content) {
                        interactor.validateReferenceNumber(company!!, it)
                    }
                }.map { referenceNumberValidated(it) }

        val makePayments = view.makePaymentIntentions()
                .map { intended ->
                    val amount = intended.amount.validatedBy { interactor.validateAmount(it) }
                    // The reference number is checked with validateControlNumber here, not with
                    // validateReferenceNumber.
                    val reference = intended.referenceNumber.validatedBy { interactor.validateControlNumber(it) }
                    val description = intended.description.validatedBy { interactor.validateDescription(it) }

                    ValidatedPayment(
                            amount = amount,
                            referenceNumber = reference,
                            description = description
                    )
                }
                .doOnNext { validatedPayment ->
                    fee = if (!validatedPayment.valid) Fetchable.none() else Fetchable.requiring()

                    // Only a fully valid payment stores amount, description and reference. Because
                    // this runs before switchMap sees the same item, the fee branch can start on
                    // this very transition.
                    if (validatedPayment.valid) {
                        // For example, "1500" becomes 1500.0, while text that is not a number
                        // becomes null and is logged.
                        amount = validatedPayment.amount.content.toDoubleOrNull()
                        if (amount == null) {
                            logError(tag.method("getUserInput")) {
                                "Implementation error! After validation amount cannot be null!"
                            }
                        }
                        description = validatedPayment.description.content
                        reference = validatedPayment.referenceNumber.content

                    }
                }
                .map {
                    // Kept for the fee branch, which rebuilds the intended payment once the fee is
                    // known.
                    selectedValidatedPayment = it
                    govtIntendedPayment(it, amountFormatter, context.fromServices { getGovermentQRCodeTagData })
                }
        // A valid PIN stores the PIN and marks the payment REQUIRED, and the transition is
        // paymentConfirmed. An invalid PIN clears both and only reports pinValidated.
        val paymentConfirmations = view.confirmPaymentIntentions()
                .map { UnvalidatedField(it).validatedBy { interactor.validatePin(it) } }
                .doOnNext { paymentStatus = if (it.validationResult is Valid) PaymentStatus.REQUIRED else PaymentStatus.NONE }
                .doOnNext { enteredPin = if (it.validationResult is Valid) it.content else null }
                .map {
                    if (it.validationResult is Valid) paymentConfirmed(it) else {
                        pinValidated(it)
                    }
                }

        val backPresses = view.backPressIntentions()
                .map { BACKPRESSED }

        // The chosen favourite is stored here because the confirmation event carries only a
        // Boolean.
        val removeFavorites = view.removeFavoriteIntentions()
                .doOnNext { favoriteToRemove = it }
                .map { showRemoveFavoriteConfirmation(it) }

        // Only a true answer removes the favourite through the interactor. Both answers emit
        // removeFavoriteConfirmed with the remembered item.
        val confirmRemoveFavorites = view.confirmRemoveFavoriteIntentions()
                .doOnNext {
                    if (it) {
                        if (favoriteToRemove?.favoriteItem != null && favoriteToRemove != null) {
                            interactor.removeFavorite(favoriteToRemove!!.favoriteItem!!)
                        } else logError(tag.method("bindIntentions")) {
                            "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null"
                        }
                    }
                }
                .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // All user streams merge into one, so the order of transitions follows the order of user
        // events.
        return searches
                .mergeWith(amountUpdates)
                .mergeWith(referenceUpdates)
                .mergeWith(makePayments)
                .mergeWith(paymentConfirmations)
                .mergeWith(backPresses)
                .mergeWith(removeFavorites)
                .mergeWith(confirmRemoveFavorites)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Runs at most one side effect for each transition: the first required item in the order
     * companies, categories, fee, then a REQUIRED payment. startWith makes the user transition
     * reach the scan before any result. Because the caller uses switchMap, a newer transition
     * disposes a request that has not finished.
     */
    @Throws(IOException::class)
    private fun interactorActionIfRequired(transition: BillPayStateTransition): Observable<BillPayStateTransition> {
        val interactor = interactor
        if (companies.isRequired) {
            return interactor.fetchCompanies()
                    .doOnNext { companies = companies.fetched(it) }
                    .map { companiesFetched(it) }
                    .startWith(transition)
        } else if (categories.isRequired) {
            // Categories are marked as fetching before the request starts.
            categories = Fetchable.fetching()
            return interactor.fetchCategories()
                    .doOnNext { categories = categories.fetched(it) }
                    .map {
                        // Builds category transitions from the current language, the fixed
                        // category names and the category icon base URL, which may be null.
                        categoriesFetched(
                            interactor.getCurrentLanguage(),
                            unknownCategoryName,
                            allCategoriesName,
                            favoritesCategoryName,
                            iconUrls?.categoriesImages,
                            it)
                    }
                    .startWith(transition)
        } else if (fee.isRequired) {
            // getFee uses the shortCode from the shared QR data and the amount and reference
            // stored after validation. amount!! depends on a valid payment having set it.
            fee = Fetchable.fetching()
            return interactor.getFee(context.fromServices { getGovermentQRCodeTagData.shortCode!! }, amount!!, reference)
                .map { response ->

                        context.fromServices {
                            // Copies response details into the shared QR tag data, so feeFetched
                            // and the payment read them from there. billRsv01 and institutionName
                            // both take institutionName, and billCcy takes billDescription.
                            getGovermentQRCodeTagData.apply {
                                this.billRsv01 =  response.institutionName
                                this.institutionName = response.institutionName
                                this.billReference = this@GovtBillPayPresenter.reference
                                this.payerName =  response.name
                                this.billCcy = response.billDescription
                            }
                        }
                        selectedValidatedPayment?.run {
                            govtIntendedPayment(
                                this,
                                amountFormatter,
                                context.fromServices { getGovermentQRCodeTagData }
                            )
                        }
                    billPayResponse = response
                        // A missing fee counts as 0.0.
                        response.fee ?: 0.0
                }
                .doOnNext { fee = fee.fetched(it) }
                .map {
                    feeFetched(
                        it,
                        context.fromServices { getGovermentQRCodeTagData },
                        interactor.userPreferences.retrieveFullName(),
                        interactor.userPreferences.retrieveMsisdn(),
                        billPayResponse!!.transactionType
                    )
                }
                .startWith(transition)
        } else if (paymentStatus == PaymentStatus.REQUIRED) {
            // Cleared at once so that a later transition does not send the same payment again.
            paymentStatus = PaymentStatus.NONE
            // Maps each value the payment needs to a name used only to report which values are
            // null.
            val nullableClassFieldsToPublicNames = mapOf(
                    "enteredPin" to enteredPin,
                    "description" to description,
                    "reference" to context.fromServices { getGovermentQRCodeTagData.billReference!! },
                    "selectedCompany" to context.fromServices { getGovermentQRCodeTagData },
                    "selectedCompany.id" to context.fromServices { getGovermentQRCodeTagData.shortCode!! },
                    "amount" to amount,
                    "fee.data" to fee.data
            )
            // For example, if enteredPin and amount are null, violations holds "enteredPin" and
            // "amount".
            val violations = nullableClassFieldsToPublicNames
                    .filter { (_, value) -> value == null }
                    .keys
            // If any value is missing, the error is logged and only the user transition is
            // emitted, so no payment is sent.
            return if (violations.any()) {
                logError(tag.method("interactorActionIfRequired")) {
                    "Impossible to make a bill payment. Serious implementation error! " +
                            "One or more class fields were supposed not to be null at this stage, " +
                            "yet they are: ${violations.joinToString(", ")}."
                }
                Observable.just(transition)
            } else return interactor.makePayment(
                    enteredPin!!,
                description!!,
                context.fromServices { getGovermentQRCodeTagData.billReference!! },
                context.fromServices { getGovermentQRCodeTagData.shortCode!! },
                amount!!,
                fee.data!!.toDouble()
            )
                    .map {
                        // A response without an errorCode becomes paymentSucceeded. Any other
                        // response emits nothing, so this branch changes no state.
                        if (it.errorCode == null) Observable.just(paymentSucceeded(
                                it.transactionId,
                                it.description,
                                it.vat
                        )) else Observable.empty()
                    }
                    .flatMap { it }
                    .startWith(transition)
        }

        // No fetch or payment is pending, so the transition passes through unchanged.
        return Observable.just(transition)
    }
}
