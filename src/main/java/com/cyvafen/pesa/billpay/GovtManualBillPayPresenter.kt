/*
 * Runs the manual government bill payment screen: it turns view intentions into state transitions,
 * sends the needed interactor requests (companies, categories, fee, payment) and folds every
 * transition into one BillPayViewState pushed to the view. getUserInput validates input and writes
 * the presenter's mutable fields; interactorActionIfRequired reads those fields, plus the shared
 * government QR tag data, to choose at most one request per transition. bindIntentions joins both
 * paths with API state changes and scans them into state. A fee is fetched only after a valid
 * payment intention, and a payment is sent only after a valid PIN confirmation and while the
 * cached restriction counter is 0.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStateTransition
import com.cyvafen.pesa.domain.billpay.BillPayStep.SELECT_COMPANY
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.PaymentStatus.NONE
import com.cyvafen.pesa.domain.billpay.PaymentStatus.REQUIRED
import com.cyvafen.pesa.domain.billpay.PaymentStatus.SUCCEEDED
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
import com.cyvafen.pesa.fromServices
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Presenter whose fields hold the last validated input between intentions, so the requests started
 * later in the stream can read it.
 */
class GovtManualBillPayPresenter(private val context: Context,
                                 scheduler: Scheduler?,
                                 initialState: BillPayViewState? = null,
                                 private val unknownCategoryName: String,
                                 private val allCategoriesName: String,
                                 private val favoritesCategoryName: String,
                                 internal val interactor: BillPayInteractor,
                                 private val iconUrls: BaseUrls?,
                                 private val liveSearchDelayMs: Int
) : RxPresenter<BillPayView, BillPayViewState>(scheduler, initialState) {

    /**
     * Last fee response; its transactionType is passed on to the fee-fetched transition.
     */
    var billPayResponse: BillPaymentFeeResponse?=null
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * The "all" category, labelled with allCategoriesName, is the category selected at start.
     */
    private val DEFAULT_CATEGORY = SelectableCategory.all(allCategoriesName)

    /**
     * Starting state of the scan when bindIntentions gets no last state.
     */
    private val INITIAL_STATE = BillPayViewState(
            currentStep = SELECT_COMPANY,
            selectedCategory = DEFAULT_CATEGORY,
            StopBackPress = SELECT_COMPANY)

    /**
     * Built lazily, on first use, from interactor.parameters.
     */
    private val amountFormatter: AmountFormatter by lazy {
        AmountFormatter(interactor.parameters)
    }

    /**
     * Parsed from the last valid payment intention; stays null until one arrives, and is null
     * again if the text does not parse.
     */
    private var amount: Double? = null
    internal var reference: String? = null

    /**
     * Held only while the last confirmed PIN passed validation; cleared by an invalid one.
     */
    private var enteredPin : String? = null
    private var selectedCompany: FavoritableCompany? = null
    /**
     * Set for every payment intention, valid or not.
     */
    private var selectedValidatedPayment: ValidatedPayment? = null
    private var description: String? = null

    private var restrictPaymentApi: Int = 0

    /**
     * The state of each Fetchable decides which request interactorActionIfRequired starts; fee
     * becomes required only after a valid payment intention.
     */
    private var companies: Fetchable<List<FavoritableCompany>> = Fetchable.none()
    private var categories: Fetchable<List<Category>> = Fetchable.none()
    private var fee: Fetchable<Double> = Fetchable.none()

    /**
     * Set to REQUIRED by a valid PIN confirmation; set back to NONE by an invalid PIN or by any
     * API error state.
     */
    private var paymentStatus: PaymentStatus = NONE

    /**
     * Kept from the remove request until its confirmation arrives, because the confirmation
     * intention carries only a boolean.
     */
    private var favoriteToRemove: FavoritableCompany? = null

    /**
     * With no last state, the scan starts from INITIAL_STATE.
     */
    override fun bindIntentions(view: BillPayView) = bindIntentions(view, null)

    fun bindIntentions(view: BillPayView, lastState: BillPayViewState?) {
        // API error reactions are wired before the input stream is subscribed.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // User input is turned into interactor actions: flatMap keeps earlier inner streams running
        // when new input arrives, so a request in flight still delivers its result. Each inner stream emits its own transition
        // first, then any API results. The stream completes after pushing the first state whose
        // payment status is SUCCEEDED, so no later input is processed.
        val subscription = getUserInput(view)
                .subscribeOn(Schedulers.io())
                // this is where intentions (user input) gets converted into actions (HTTP requests to the interactor)
                .flatMap { interactorActionIfRequired(it) }
                .mergeWith(interactor.getGetApiStates().doOnNext {
                    // An API error clears a pending payment, so the next transition does not send
                    // the payment request again; a refused payment may be confirmed again (another PIN).
                    if (it is ErrorState) {
                        paymentStatus = NONE
                        fromServices(context){cachedGovtPayRestrictAPI = 0}
                    }
                }.map(::apiStateChangedTo))
        // this is where current partial state gets merged into cumulative result's state:
                .scan(lastState ?: INITIAL_STATE) { full: BillPayViewState, partial: BillPayStateTransition ->
                    partial.plus(full).let { newState ->
                        logDebug(tag) { "Updating view state [${partial.getDescription()}] resulted in a change:\n${toDiff(full, newState)}" }
                        newState
                    }
                }
                .takeUntil(Predicate<BillPayViewState> { it.paymentViewState?.status == SUCCEEDED })
                .subscribe { pushState(it) }

        watchLifecycle(subscription)
    }

    // merges all user intentions into a single stream of state transitions
    private fun getUserInput(view: BillPayView): Observable<BillPayStateTransition> {
        // Search text is throttled by liveSearchDelayMs before it becomes a search transition.
        val searches = view.searchCompaniesIntentions()
                .compose(SearchQueryThrottler(liveSearchDelayMs))
                .map(::searchCompanies)

        // Each amount edit is validated as it comes in, so the view can show the result at once.
        val amountUpdates = view.amountUpdatedIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validateAmount) }
                .map(::amountValidated)

        // The company is read when each update arrives; updates are dropped while no company is
        // selected, which keeps the company!! below from throwing.
        val referenceNumberUpdates = view.referenceNumberUpdatedIntentions()
                .map { it to selectedCompany }
                .filter { it.second != null }
                .map { (reference, company) -> ValidatedField.validatedBy(reference) { interactor.validateReferenceNumber(company!!, it) } }
                .map(::referenceNumberValidated)

        val makePayment = view.makePaymentIntentions()
                .map { with(it) {
                    // The stored asset type picks the validator: "TARURA" uses the Tarura number
                    // check, any other value the control number check.
                    val validator = if (interactor.userPreferences.retrieveGovtPayAssetType() == "TARURA")
                        interactor::validateTaruraNumber
                    else
                        interactor::validateControlNumber
                    val reference = referenceNumber.validatedBy(validator)

                    ValidatedPayment(amount.validatedBy(interactor::validateAmount),
                            reference,
                            description.validatedBy(interactor::validateDescription)
                    )
                } }
                .doOnNext { fee = if (it.valid) Fetchable.requiring() else Fetchable.none() }
                .doOnNext {
                    // Only a valid payment overwrites the stored fields. These doOnNext steps run
                    // before flatMap, so the fee is already marked as required when
                    // interactorActionIfRequired sees this transition, and the fee request can
                    // read amount and reference.
                    if (it.valid) {
                        // A valid amount is expected to parse; for example "1500" gives 1500.0,
                        // and a null result is logged as an error.
                        amount = it.amount.content.toDoubleOrNull()
                        if (amount == null) {
                            logError(tag.method("getUserInput")) { "Implementation error! After validation amount cannot be null!" }
                        }
                        description = it.description.content
                        reference = it.referenceNumber.content
                    }
                }
                .map {
                    // Stored even when invalid, so the payment that fee handling refers to is the
                    // last one entered.
                    selectedValidatedPayment = it
                    govtIntendedPayment(it,
                        amountFormatter,
                        fromServices(context){getGovermentQRCodeTagData}
                    ) }

        // A valid PIN sets paymentStatus to REQUIRED and keeps the PIN for the payment request; an
        // invalid one clears both and emits only the validation result.
        val paymentConfirmations = view.confirmPaymentIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validatePin) }
                .doOnNext { paymentStatus = if (it.validationResult is Valid) REQUIRED else NONE }
                .doOnNext { enteredPin = if (it.validationResult is Valid) it.content else null }
                .map {
                    if (it.validationResult is Valid) paymentConfirmed(it)
                    else pinValidated(it)
                }

        // Every back press maps to the same BACKPRESSED transition.
        val backPress = view.backPressIntentions()
                .map { BACKPRESSED }

        val removeFavorite = view.removeFavoriteIntentions()
                .doOnNext { favoriteToRemove = it }
                .map { showRemoveFavoriteConfirmation(it) }

        // Only a true confirmation removes the favorite; true or false, a transition carrying
        // favoriteToRemove is emitted.
        val confirmRemoveFavorite = view.confirmRemoveFavoriteIntentions()
                .doOnNext {
                    if (it) {
                        favoriteToRemove?.favoriteItem?.apply {
                            interactor.removeFavorite(this)
                        } ?: run {
                            logError(tag.method("bindIntentions")) {
                                "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null"
                            }
                        }
                    }
                }
                .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // Merged so that the scan in bindIntentions sees all intentions as one ordered stream.
        return searches
                .mergeWith(amountUpdates)
                .mergeWith(referenceNumberUpdates)
                .mergeWith(makePayment)
                .mergeWith(paymentConfirmations)
                .mergeWith(backPress)
                .mergeWith(removeFavorite)
                .mergeWith(confirmRemoveFavorite)
                .subscribeOn(Schedulers.io())
    }

    /**
     * The when branches are checked in order and only the first match runs: companies, then
     * categories, then fee, then payment, so each transition starts at most one request. Each
     * request stream begins with the transition itself, so the view updates before the result
     * arrives.
     */
    @Throws(IOException::class)
    private fun interactorActionIfRequired(transition: BillPayStateTransition): Observable<BillPayStateTransition> = when {
        // Each result updates companies through fetched before the companies-fetched transition is
        // built.
        companies.isRequired -> interactor.fetchCompanies()
                .doOnNext { companies = companies.fetched(it) }
                .map { companiesFetched(it) }
                .startWith(transition)

        // Categories are marked as fetching before the request goes out.
        categories.isRequired -> {
            categories = Fetchable.fetching()
            interactor.fetchCategories()
                    .doOnNext { categories = categories.fetched(it) }
                    .map {
                        // The transition gets the current language, the three fallback category
                        // names and the category icon base URL along with the fetched list.
                        categoriesFetched(interactor.getCurrentLanguage(),
                                unknownCategoryName,
                                allCategoriesName,
                                favoritesCategoryName,
                                iconUrls?.categoriesImages,
                                it)
                    }
                    .startWith(transition)
        }

        // Marked as fetching before the request goes out; amount and reference were stored by the
        // valid payment intention that made the fee required.
        fee.isRequired -> {
            fee = Fetchable.fetching()
            interactor.getGovermentFee(
                fromServices(context){getGovermentQRCodeTagData.shortCode!!},
                amount!!,
                reference!!
            )
                .map { feeResponse ->
                    fromServices(context) {
                        // Response details are copied into the shared QR tag data, which the later
                        // payment request and the fee-fetched transition read.
                        getGovermentQRCodeTagData.billRsv01 = feeResponse.institutionName
                        getGovermentQRCodeTagData.institutionName = feeResponse.institutionName
                        getGovermentQRCodeTagData.billReference = this@GovtManualBillPayPresenter.reference
                        getGovermentQRCodeTagData.payerName = feeResponse.name
                        getGovermentQRCodeTagData.billCcy = feeResponse.billDescription
                    }
                    if(selectedValidatedPayment != null)
                        govtIntendedPayment(
                            selectedValidatedPayment!!,
                            amountFormatter,
                            fromServices(context){getGovermentQRCodeTagData})

                    // The response is kept for its transactionType; a missing fee counts as 0.0,
                    // so a response with a null fee yields a fee of 0.0.
                    billPayResponse = feeResponse
                    feeResponse.fee ?: 0.0
                }
                .doOnNext { fee = fee.fetched(it) }
                .map {
                    // The fee transition also carries the QR tag data and the user's stored full
                    // name and MSISDN.
                    val qrCodeTag = fromServices(context){getGovermentQRCodeTagData}
                    val name = interactor.userPreferences.retrieveFullName()
                    val phone = interactor.userPreferences.retrieveMsisdn()

                    feeFetched(it, qrCodeTag, name,phone,
                        billPayResponse!!.transactionType)
                }
                .startWith(transition)
        }

        // While paymentStatus stays REQUIRED, every later transition that needs no fetch reaches
        // this branch, and the restriction counter decides whether a request is sent.
        paymentStatus == REQUIRED -> {
            // The names of values the payment needs but that are still null are collected; for
            // example, if only enteredPin and amount are null the set holds "enteredPin" and
            // "amount".
            with(mapOf(
                    "enteredPin" to enteredPin,
                    "description" to description,
                    "reference" to reference,
                    "selectedCompany" to fromServices(context){getGovermentQRCodeTagData},
                    "selectedCompany.id" to fromServices(context){getGovermentQRCodeTagData.shortCode!!},
                    "amount" to amount,
                    "fee.data" to fee.data)
                    .filterValues { it == null }
                    .keys) {
                // An empty set means every value the payment request asserts with !! is present.
                if (!any()) {
                    // The payment is sent only while the cached counter is 0. The counter is
                    // raised before the request, so a repeated confirmation emits just the
                    // transition and sends no second payment (the screens lower it when they open,
                    // and an API error lowers it).
                    if(fromServices(context){getCachedGovtPayRestrictAPI} == 0){
                        fromServices(context){cachedGovtPayRestrictAPI++}
                        // A response with an error code adds no transition, so only the
                        // confirmation transition reaches the view; a success adds
                        // paymentSucceeded, which ends the stream in bindIntentions.
                        interactor.makePayment(
                            enteredPin!!,
                            description!!,
                            reference!!,
                            fromServices(context){getGovermentQRCodeTagData.shortCode!!},
                            amount!!,
                            fee.data!!)
                            // null here means that payment has been successful and we can proceed
                            .map { if (it.errorCode == null) Observable.just(paymentSucceeded(it.transactionId, it.description)) else Observable.empty() }
                            .flatMap { it }
                            .startWith(transition)
                    }else{
                        // payment request is restricted, skip the API request
                        Observable.just(transition)
                    }

                } else {
                    // The missing names are logged and the transition is emitted without a
                    // request.
                    logError(tag.method("interactorActionIfRequired")) {
                        "Impossible to make a bill payment. Serious implementation error! One or more class fields were supposed not to be null at this stage, yet they are: ${joinToString(", ")}."
                    }
                    // showing nothing
                    Observable.just(transition)
                }
            }
        }

        else -> Observable.just(transition)
    }
}
