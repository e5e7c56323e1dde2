package com.cyvafen.pesa.billpay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logDebug
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(),
        BillPayView {

    private var isTransactionPage: Boolean = false
    var isPendingPage: Boolean = false
    var isPaymentConfirmClicked: Boolean = false
    var isControlNumberNotSelected: Boolean = false

    private var favouriteItem: FavouritesItem? = null
    private var govtEnquiryBill: GovtEnquiryBill? = null


    private val tag = Tag(Layer.VIEW, this)
    private var keyboardStatesSubscription: Disposable? = null

    //============================================================
    // Layout declarations
    private val steps: Map<String, View> by lazy {
        // The views are looked up once, on first access, so that access must come after
        // onCreateView has returned a view; `view!!` throws before then. Keys are enum names, so
        // lookups must use GovernmentPaymentStep.name rather than the enum value itself.
        mapOf<String, View>(
                GovernmentPaymentStep.INPUT.name to view!!.findViewById<LinearLayout>(R.id.government_pay_input),
                GovernmentPaymentStep.MULTIPLE_BILLS.name to view!!.findViewById<LinearLayout>(R.id.layout_multiple_bills),
                GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS.name to view!!.findViewById<LinearLayout>(R.id.payment_selection_layout),
                GovernmentPaymentStep.CONFIRMATION.name to view!!.findViewById<LinearLayout>(R.id.transaction_confirm_layout))
    }

    //============================================================
    // Step declarations
    private var currentGovtStep: GovernmentPaymentStep = GovernmentPaymentStep.INPUT
    /**
     * EMPTY marks that no earlier step exists, which tells the first screen apart from a return to
     * INPUT.
     */
    private var previousGovtStep: GovernmentPaymentStep = GovernmentPaymentStep.EMPTY


    private val PAYMENT_SERVICE_TZ = "TZ"
    private val PAYMENT_SERVICE_ZANZIBAR = "ZANZIBAR"


    //============================================================
    // Billpay categories
    private val CATEGORY_CONTROL_NUMBER: String = "Control Number"
    private val CATEGORY_TARURA: String = "TARURA"
    private val CATEGORY_TRAFFIC_POLICE: String = "Traffic Police"
    private val CATEGORY_WATER_BILL: String = "Water Bill"


    private var categoryType: String = ""
    public var arrayList: ArrayList<GovernmentPayFragment.SelectionCategory> = ArrayList()
    private var selectedPaymentServices: String = ""
    private var selectedCategory: String = ""
    var controlNumber: String = ""
    public val logTag = "GovernmentPay"
    private var captionControlNumber = ""
    private var assesType = ""
    private var categoryServicesArray: Array<String> = arrayOf()

    private var selectedPaymentType = "EXACT"
    private var outstandingAmount: String = "0"
    var selectedPaymentOption = ""


    //============================================================
    // Title of the screen
    var titleId: Int? = R.string.goverment_payment

    //============================================================
    // Intentions that presenter will be subscribed to
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    /**
     * Publish subjects drop anything emitted before the presenter subscribes; only values sent
     * after subscription reach it.
     */
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    /**
     * Lazy because getString needs the fragment attached to a context; reading it while the
     * fragment is being constructed would fail.
     */
    private val defaultReferenceNumberDescription by lazy { getString(R.string.reference_number) }

    private val backPresses = PublishSubject.create<Unit>()

    private val companySearches = PublishSubject.create<SearchQueryPhrase>()

    private val companySelections = PublishSubject.create<FavoritableCompany>()

    private val promptCategorySelection = PublishSubject.create<Unit>()

    private val categorySelections = PublishSubject.create<SelectableCategory>()

    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()

    private val paymentConfirmations = PublishSubject.create<String>()


    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()

    //
    // Intentions that replay their latest value to late subscribers
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()
    /**
     * Behavior subjects keep their latest value, so a presenter that subscribes later still
     * receives the most recent removal request or confirmation answer.
     */
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()
    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()


    //============================================================
    // Dialogs
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()


    /**
     * The getter builds a new factory on every read. Calling that factory invokes requireContext,
     * which throws unless the fragment is attached. It also reads liveSearchDelayMs from resources
     * at that moment.
     */
    override val createPresenter: (BillPayViewState) -> GovtManualBillPayPresenter
        get() = { state ->
            val appContext = requireContext()
            val uiThread = AndroidSchedulers.mainThread()
            val interactor: BillPayInteractor = fromServices { billPayInteractor }
            val unknownString = getString(R.string.unknown)
            val allString = getString(R.string.all)
            val favoritesString = getString(R.string.favorites)
            val baseUrls: BaseUrls = fromServices { this.baseUrls }
            val liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            GovtManualBillPayPresenter(appContext, uiThread, state,
                    unknownString, allString, favoritesString, interactor, baseUrls, liveSearchDelayMs)
        }

    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> {
        // hide() returns a plain Observable, so the presenter cannot cast it back to the subject
        // and emit values of its own.
        return companySearches.hide()
    }

    override fun promptCategorySelectionIntentions(): Observable<Unit> {
        // doOnNext runs once per subscriber for each value, so with two subscribers every prompt
        // is logged twice.
        return promptCategorySelection.doOnNext {
            logDebug(tag.method("promptCategorySelectionIntentions")) {
                "Prompting category selection"
            }
        }.hide()
    }

    override fun companySelectionIntentions(): Observable<FavoritableCompany> {
        return companySelections.doOnNext {
            logDebug(tag.method("companySelectionIntentions")) {
                "Selected company: '${it.name}'"
            }
        }.hide()
    }

    override fun selectCategoryIntentions(): Observable<SelectableCategory> {
        return categorySelections.doOnNext {
            logDebug(tag.method("selectCategoryIntentions")) {
                "Selected category: '$it'"
            }
        }.hide()
    }

    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> {
        return intendedPayments.doOnNext {
            logDebug(tag.method("makePaymentIntentions")) {
                "Payment intention made: '$it'"
            }
        }.hide()
    }

    override fun confirmPaymentIntentions(): Observable<String> {
        return paymentConfirmations.doOnNext {
            logDebug(tag.method("confirmPaymentIntentions")) {
                "Payment confirmed: '$it'"
            }
        }.hide()
    }


    override fun backPressIntentions(): Observable<Unit> {
        return backPresses.doOnNext {
            logDebug(tag.method("backPressIntentions")) {
                "Back pressed"
            }
        }.hide()
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactions.doOnNext {
            logDebug(tag.method("apiErrorReactionIntentions")) {
                "User reacting on API error with: '$it'"
            }
        }.hide()
    }

    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> {
        return removeFavoriteIntentions.doOnNext {
            logDebug(tag.method("removeFavoriteIntentions")) {
                "Detected remove favorite intention with: '$it'"
            }
        }.hide()
    }

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> {
        return confirmRemoveFavoriteIntentions.doOnNext {
            logDebug(tag.method("confirmRemoveFavoriteIntentions")) {
                "Response on confirm remove favorite detected with: '$it'"
            }
        }.hide()
    }

    override fun fetchCompaniesIntentions(): Observable<Unit> {
        return fetchCompaniesIntentions.hide()
    }

    override fun amountUpdatedIntentions(): Observable<String> {
        return amountUpdatedIntentions.hide()
    }

    override fun descriptionUpdatedIntentions(): Observable<String> {
        return descriptionUpdatedIntentions.hide()
    }

    override fun referenceNumberUpdatedIntentions(): Observable<String> {
        return referenceNumberUpdatedIntentions.hide()
    }

    override val deserializeState: (String) -> BillPayViewState
        get() = ::deserializeStateFunction

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would return the container instead of the inflated
        // layout.
        return inflater.inflate(R.layout.fragment_government_payment, container, false)
    }

}
