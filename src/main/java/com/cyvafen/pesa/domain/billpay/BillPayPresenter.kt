/*
 * Runs a bill payment screen by turning view intentions into state transitions and folding them
 * with scan into a BillPayViewState that is pushed to the view. Input handlers only validate, set
 * shared mutable fields (Fetchable flags, selectedCompany, amount, PIN, paymentStatus) and emit a
 * transition. switchMap then hands each transition to interactorActionIfRequired, which reads
 * those fields to decide whether to fetch companies, categories or the fee, or to make the
 * payment. The user flow moves from company selection to payment input, then fee display, then PIN
 * confirmation, and the pipeline completes once a state reports the payment as SUCCEEDED.
 */
package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.toDiff
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.text.DecimalFormat

/**
 * Passing a favouritesItem opens the screen on the payment input step with the favourite's values
 * filled in; without one it starts on company selection.
 */
class BillPayPresenter(
        scheduler: Scheduler,
        initialState: BillPayViewState? = null,
        private val unknownCategoryName: String,
        private val allCategoriesName: String,
        private val favoritesCategoryName: String,
        private val interactor: BillPayInteractor,
        private val iconUrls: BaseUrls?,
        private val liveSearchDelayMs: Int,
        private val favouritesItem : FavouritesItem?,
        private var preferences: UserPreferences ?= null) :
        RxPresenter<BillPayView, BillPayViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * The "all" category is selected in both initial states.
     */
    private val DEFAULT_CATEGORY = SelectableCategory.all(allCategoriesName)
    /**
     * Used as the scan seed only when bindIntentions receives no lastState; StopBackPress is set
     * to the starting step in both branches.
     */
    private var INITIAL_STATE: BillPayViewState =
        if(favouritesItem != null){

            // Favourites saved without a biller name get it resolved from the company list
            if(favouritesItem.billerName == "-"){
                // The subscription runs on its own and the state below reads billerName
                // immediately, so the state carries whatever name is present at that moment.
                interactor.fetchCompanies()
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        it.forEach {
                            // Each fetched item is expected to have a non-null company; a null one
                            // throws inside this stream.
                            if (it.company!!.coId == favouritesItem.billerId){
                                favouritesItem.billerName = it.company!!.cn
                            }
                        }
                    }.subscribe()

            }
            // DecimalFormat("#") drops the fraction, using half-even rounding by default: an
            // amount of "1500.75" becomes "1501". A null referenceNo or transactionDesc throws
            // here, during construction.
            BillPayViewState(currentStep = BillPayStep.INPUT_PAYMENT,
                paymentViewState = PaymentViewState(referenceNumber= UnvalidatedField(favouritesItem.referenceNo!!),
                    amount = if(favouritesItem.amount.isNullOrEmpty())
                            UnvalidatedField("")
                              else UnvalidatedField(DecimalFormat("#").format(favouritesItem.amount!!.toDouble()) ?: ""),
                    description = UnvalidatedField(favouritesItem.transactionDesc!!),
                    selectedCompanyId = favouritesItem.billerId,
                    selectedCompanyName = favouritesItem.billerName),
                selectedCompany = getCompanyData(
                    Company(favouritesItem.billerId, null, null, null, null, favouritesItem.billerName,
                        null, null, null, null, null, null, null, null, null, null, null, null, null),
                    favouritesItem
                ),
                StopBackPress = BillPayStep.INPUT_PAYMENT,
                selectedCategory = DEFAULT_CATEGORY)

        }else {
            BillPayViewState(currentStep = BillPayStep.SELECT_COMPANY, selectedCategory = DEFAULT_CATEGORY,
                StopBackPress = BillPayStep.SELECT_COMPANY)
        }

    /**
     * Lazy so interactor.parameters is first read when a payment is submitted, not when the
     * presenter is built.
     */
    private val amountFormatter by lazy {
        AmountFormatter(interactor.parameters)
    }

    /**
     * The isRequired flag on this field and on categories and fee is checked by
     * interactorActionIfRequired to decide which fetch to start.
     */
    private var companies: Fetchable<List<FavoritableCompany>> = Fetchable.none()

    private var categories: Fetchable<List<Category>> = Fetchable.none()

    private var fee: Fetchable<Double> = Fetchable.none()

    /**
     * Set by a company selection or from the favourite. Reference validation, the fee request and
     * the payment all read it.
     */
    private var selectedCompany: FavoritableCompany? = null

    /**
     * amount, description and reference are captured only from a payment submission that passed
     * validation.
     */
    private var amount: Double? = null

    private var description: String? = null

    private var reference : String? = null

    /**
     * Holds the PIN only after it passed validation; otherwise null.
     */
    private var enteredPin: String? = null

    /**
     * REQUIRED makes the next transition trigger the payment call. An ErrorState from the API, or
     * the start of the payment, resets it to NONE.
     */
    private var paymentStatus: PaymentStatus = PaymentStatus.NONE

    /**
     * Kept between the removal request and the user's confirmation, because the confirmation
     * intention carries only a Boolean.
     */
    private var favoriteToRemove: FavoritableCompany? = null

    private var vat: Double? = null

    private var payeeName :String? = null

    private var transactionType : String? = null

    private var payerName : String? = null

    override fun bindIntentions(view: BillPayView) = bindIntentions(view, null)

    /**
     * switchMap drops a running interactor request when the next input arrives, so only the latest
     * transition's action continues. takeUntil emits the SUCCEEDED state and then completes the
     * stream.
     */
    fun bindIntentions(view: BillPayView, lastState: BillPayViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        val disposable = getUserInput(view)
                .subscribeOn(Schedulers.io())
                .switchMap(::interactorActionIfRequired)
                .mergeWith(interactor.getGetApiStates()
                        .doOnNext {
                            // Clearing the flag here stops a later, unrelated transition from
                            // starting the failed payment again.
                            if (it is ErrorState) {
                                paymentStatus = PaymentStatus.NONE
                            }
                        }
                        .map(::apiStateChangedTo))
                .scan(lastState?:INITIAL_STATE) { oldState: BillPayViewState, transition: BillPayStateTransition ->
                    (transition + oldState)
                            .also {
                                logDebug(tag) {
                                    "Updating view state [" +
                                            "${transition.getDescription()}] resulted in a change:\n" +
                                            "${toDiff(oldState, it)}"
                                }
                            }
                }
                .takeUntil { it.paymentViewState?.status == PaymentStatus.SUCCEEDED }
                .subscribe { pushState(it) }
        watchLifecycle(disposable)
        // Assigned after subscribing; reference number edits made before this line are filtered
        // out because selectedCompany is still null.
        if (favouritesItem != null)
        selectedCompany =  getCompanyData(Company(favouritesItem.billerId, null, null, null, null, favouritesItem.billerName,
            null, null, null, null, null, null, null, null, null, null, null, null, null), favouritesItem)
    }

    /**
     * Company id "001002" gets true and the range 11..11; every other company gets false and
     * 1..20.
     */
    private fun getCompanyData(company: Company, favorite: FavouritesItem? = null): FavoritableCompany =
        FavoritableCompany(company,
            company.coId == "001002",
            if (company.coId == "001002") {
                11..11
            } else {
                1..20
            },
            null,
            favorite)

    private fun getUserInput(view: BillPayView): Observable<BillPayStateTransition> {
        val searchCompanies = view.searchCompaniesIntentions()
                .compose(SearchQueryThrottler(liveSearchDelayMs))
                .map(::searchCompanies)
        val selectCategory = view.selectCategoryIntentions()
                .map(::selectedCategory)
        val amountUpdated = view.amountUpdatedIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validateAmount) }
                .map(::amountValidated)
        val descriptionUpdated = view.descriptionUpdatedIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validateDescription) }
                .map(::descriptionValidated)
        // Edits are dropped while no company is selected, since validation depends on the company.
        val referenceNumberUpdated = view.referenceNumberUpdatedIntentions()
                .map { it to selectedCompany }
                .filter { null != it.second }
                .map { (number, company) ->
                    ValidatedField.validatedBy(
                            number, { interactor.validateReferenceNumber(company!!, it) })
                }
                .map(::referenceNumberValidated)
        // Marking companies as needed before the transition lets interactorActionIfRequired start
        // the fetch when this transition reaches it.
        val fetchCompanies = view.fetchCompaniesIntentions()
                .doOnNext {
                    companies = companies.needed()
                }
                .map { fetchingCompaniesRequired() }
        val promptCategorySelection = view.promptCategorySelectionIntentions()
                .doOnNext {
                    categories = categories.needed()
                }
                .map { fetchingCategoriesRequired() }
        // All three fields are validated together. Only a valid result marks the fee as required
        // and stores amount, description and reference, which the fee and payment calls later
        // read.
        val makePayment = view.makePaymentIntentions()
                .map {
                    ValidatedPayment(
                            amount = it.amount.validatedBy(interactor::validateAmount),
                            referenceNumber = it.referenceNumber.validatedBy {
                                interactor.validateReferenceNumber(selectedCompany!!, it)
                            },
                            description = it.description.validatedBy(interactor::validateDescription))
                }
                .doOnNext {
                    fee = if (it.valid) Fetchable.requiring() else Fetchable.none()
                    if (it.valid) {
                       // After validation this is expected to parse. A null is only logged here,
                       // but the fee request later dereferences amount with !!.
                       amount = it.amount.content.toDoubleOrNull()
                        if (amount == null) {
                            logError(tag.method("getUserInput")) {
                                "Implementation error! " +
                                        "After validation amount cannot be null!"
                            }
                        }
                        description = it.description.content
                        reference = it.referenceNumber.content
                    }

                }
                .map { intendedPayment(it, amountFormatter) }
        // A valid PIN sets paymentStatus to REQUIRED and stores the PIN, so
        // interactorActionIfRequired makes the payment. An invalid PIN only updates the validation
        // state.
        val confirmPayment = view.confirmPaymentIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validatePin) }
                .doOnNext { paymentStatus = if (it.validationResult is Valid) PaymentStatus.REQUIRED else PaymentStatus.NONE }
                .doOnNext { enteredPin = if (it.validationResult is Valid) it.content else null }
                .map {
                    if (it.validationResult is Valid) {
                        paymentConfirmed(it)
                    } else {
                        pinValidated(it)
                    }
                }
        val selectCompany = view.companySelectionIntentions()
                .doOnNext { selectedCompany = it }
                .map { companySelected(iconUrls?.paymentLogos, it) }
        val backPressed = view.backPressIntentions()
                .map { BACKPRESSED }
        val removeFavoriteRequested = view.removeFavoriteIntentions()
                .doOnNext { favoriteToRemove = it }
                .map { showRemoveFavoriteConfirmation(it) }
        // Only true triggers removal through the interactor; false still emits a transition with
        // the stored favourite.
        val removeFavoriteConfirmed = view.confirmRemoveFavoriteIntentions()
                .doOnNext {
                    if (it) {
                        favoriteToRemove?.favoriteItem?.let {
                            interactor.removeFavorite(it)
                        } ?: logError(tag.method("bindIntentions")) {
                            "Implementation error! Received confirmation on favorite remove but " +
                            "[favoriteToRemove] is null"
                        }
                    }
                }
                .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // Merging keeps every intention source active at once; the order of mergeWith calls does
        // not set any priority.
        return searchCompanies
                .mergeWith(amountUpdated)
                .mergeWith(descriptionUpdated)
                .mergeWith(referenceNumberUpdated)
                .mergeWith(fetchCompanies)
                .mergeWith(promptCategorySelection)
                .mergeWith(selectCategory)
                .mergeWith(selectCompany)
                .mergeWith(makePayment)
                .mergeWith(confirmPayment)
                .mergeWith(backPressed)
                .mergeWith(removeFavoriteRequested)
                .mergeWith(removeFavoriteConfirmed)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Reads the category JSON stored in preferences and parses it into CategoriesLookupResponse
     * with Jackson. An empty string skips parsing. A null preferences value or null categories
     * throws, and malformed JSON throws from readValue.
     */
    @Throws(IOException::class)
    fun getCachedCategories() {
        val mapper = ObjectMapper()
        val cachedCategories = preferences!!.retrieveCategories()
        if (cachedCategories.isNotEmpty()){
            val categoriesLookupResponse: CategoriesLookupResponse =
                mapper.readValue(cachedCategories, object : TypeReference<CategoriesLookupResponse>() {})
            categoriesFetched(interactor.getCurrentLanguage(), unknownCategoryName, allCategoriesName,
                favoritesCategoryName, iconUrls?.categoriesImages, categoriesLookupResponse.categories!!)
        }
    }

    /**
     * Checks run in a fixed order: companies, categories, fee, then payment. At most one action
     * starts per transition, and startWith emits the triggering transition before any results.
     */
    private fun interactorActionIfRequired(transition: BillPayStateTransition):
            Observable<BillPayStateTransition> {

        return when {
            companies.isRequired -> interactor.fetchCompanies()
                    .doOnNext { companies = companies.fetched(it) }
                    .map(::companiesFetched)
                    .startWith(transition)

            // Setting fetching before the call means later transitions no longer see isRequired
            // and do not start a second request.
            categories.isRequired -> {
                categories = Fetchable.fetching()
                interactor.fetchCategories()
                    .doOnNext { categories = categories.fetched(it) }
                .map { categoriesFetched(interactor.getCurrentLanguage(), unknownCategoryName, allCategoriesName,
                    favoritesCategoryName, iconUrls?.categoriesImages, it) }
                    .startWith(transition)
            }

            // This branch relies on a valid makePayment submission having set selectedCompany and
            // amount; a missing id or amount throws through !!.
            fee.isRequired -> {
                fee = Fetchable.fetching()
                interactor.getFee(selectedCompany!!.id!!, amount!!, reference)
                    .map{it}
                        .doOnNext {
                            // A missing fee is stored as 0.0, so the payment step always has
                            // fee.data once this emits.
                            fee = fee.fetched(it.fee ?: 0.0)
                            payerName = it.payerName
                        }
                        .map {
                            // The name from interactor.userPreferences is replaced a few lines
                            // below by the value from the optional preferences, or by an empty
                            // string when that is null.
                            vat = -1.0
                            payeeName = interactor.userPreferences.retrieveFullName()
                            transactionType = it.transactionType
                            val payeeMsisdn = preferences?.retrieveMsisdn()?:""
                            payeeName = preferences?.retrieveFullName()?:""
                            feeFetched(fee = it.fee ?: 0.0,payerName = it.payerName,
                            vat = vat,payeeName = payeeName,payeeNumber = payeeMsisdn,transactionType = transactionType)
                        }
                        .startWith(transition)

            }

            paymentStatus == PaymentStatus.REQUIRED -> {
                // Reset before the call so that transitions emitted while the payment runs do not
                // start it again.
                paymentStatus = PaymentStatus.NONE

                // Collects the names of the fields that are null. For example, with no PIN and no
                // amount the log lists "enteredPin, amount" and the payment is skipped.
                val fieldsThatShouldNotBeNull = mapOf(
                        "enteredPin" to enteredPin,
                        "description" to description,
                        "reference" to reference,
                        "selectedCompany" to selectedCompany,
                        "selectedCompany.id" to selectedCompany?.id,
                        "amount" to amount,
                        "fee.data" to fee.data)
                        .filterValues { null == it }
                        .keys
                if (fieldsThatShouldNotBeNull.isNotEmpty()) {
                    logError(tag.method("interactorActionIfRequired")) {
                        "Impossible to make a bill payment. Serious implementation error! " +
                        "One or more class fields were supposed not to be null at this stage, " +
                        "yet they are: ${fieldsThatShouldNotBeNull.joinToString(", ")}."
                    }
                    // The triggering transition still passes through, so the view state updates
                    // even though nothing is paid.
                    Observable.just(transition)
                } else{
                    logError(tag.method("interactorActionIfRequired")){
                        "SegmentType : ${interactor.userPreferences.retrieveMerchantSegmentType()}"
                    }
                    interactor.makePayment(enteredPin!!, description!!, reference!!,
                            selectedCompany!!.id!!, amount!!, fee.data!!)
                            .map {
                                // Only a response with no errorCode becomes paymentSucceeded; any
                                // other response emits no transition.
                                if (it.errorCode == null) {
                                    Observable.just(paymentSucceeded(it.transactionId, it.description, it.vat))
                                } else {
                                    Observable.empty()
                                }
                            }
                            .flatMap { it }
                            .startWith(transition)
            }
            }

            else -> {
                // Transitions that need no interactor work go straight to scan.
                Observable.just(transition)
            }
        }
    }
}
