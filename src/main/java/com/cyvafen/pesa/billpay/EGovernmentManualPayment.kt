/*
 * Runs a manual government bill payment screen whose four pages (input, multiple bills, payment
 * options and confirmation) sit in one ViewFlipper and are switched by goto. The user picks the
 * mainland or Zanzibar service and a category, then types or scans a reference. Next validates
 * these and sends an enquiry whose bill or bills lead to a list or to the payment option page.
 * Choosing an amount emits an IntendedPayment to the presenter bound through bindIntentions, and
 * render reacts to presenter state by showing the confirmation page, then a favourites dialog on
 * success. Mutable fields such as selectedPaymentServices, selectedCategory, controlNumber,
 * assesType, categoryType, outstandingAmount and govtEnquiryBill carry data between click
 * handlers, enquiry calls and summary builders, so each must be set before a later step reads it.
 */
package com.cyvafen.pesa.billpay

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.codes.CaptureActivityPortrait
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.isNumeric
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.max
import kotlin.text.Regex
import org.json.JSONObject

/**
 * Fragment that is both the MVI view and its host: the presenter created by createPresenter reads
 * the intention observables below, and pushes BillPayViewState back through render.
 */
class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(),
        BillPayView {

    /**
     * Set to true when render reaches the confirm-payment step.
     */
    private var isTransactionPage: Boolean = false
    /**
     * Set when the multiple-bills list is shown; renderTitle then makes the payment option page
     * return to that list instead of the input page.
     */
    var isPendingPage: Boolean = false
    var isPaymentConfirmClicked: Boolean = false
    /**
     * True only when the second radio of the traffic police or water category is checked, meaning
     * the field holds a car number or water bill number instead of a control number; handleUIError
     * uses it to pick the empty-field message.
     */
    var isControlNumberNotSelected: Boolean = false

    /**
     * When non-null, render compares its reference, amount and description with the finished
     * payment to choose the favourites dialog mode, and asfavourite copies its id and name into
     * the saved item.
     */
    private var favouriteItem: FavouritesItem? = null
    /**
     * Bill most recently passed to showGovtBillDialog; handlegovtData and displayTransferSummary
     * take payer and company names from it, so it must be set before the confirmation page
     * renders.
     */
    private var govtEnquiryBill: GovtEnquiryBill? = null


    /**
     * Logging tag for the logDebug calls; each intention method narrows it with tag.method(name).
     */
    private val tag = Tag(Layer.VIEW, this)
    private var keyboardStatesSubscription: Disposable? = null

    //============================================================
    // Layout declarations
    private val steps: Map<String, View> by lazy {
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
     * Target of onBackPressed; renderTitle rewrites it on every goto, and EMPTY makes renderTitle
     * leave the screen instead of flipping a page.
     */
    private var previousGovtStep: GovernmentPaymentStep = GovernmentPaymentStep.EMPTY


    /**
     * Values stored in selectedPaymentServices and passed to analytics; every branch in this class
     * compares against these two strings.
     */
    private val PAYMENT_SERVICE_TZ = "TZ"
    private val PAYMENT_SERVICE_ZANZIBAR = "ZANZIBAR"


    //============================================================
    // Billpay categories
    private val CATEGORY_CONTROL_NUMBER: String = "Control Number"
    /**
     * The category branches below match titles by position in arrayList (index 0 to 3), not by
     * comparing with these constants.
     */
    private val CATEGORY_TARURA: String = "TARURA"
    private val CATEGORY_TRAFFIC_POLICE: String = "Traffic Police"
    private val CATEGORY_WATER_BILL: String = "Water Bill"


    /** One category of the list, ticked when selected. */
    data class SelectionCategory(val title: String = "", var isSelected: Boolean = false)

    /**
     * Empty by default; set to CATEGORYTYPE.TARURA or TRAFFIC_POLICE_CAR names by the category
     * handlers and sent as the third argument of the mainland enquiry.
     */
    private var categoryType: String = ""
    /**
     * Categories of the current service, rebuilt from a string array by selectPaymentServices.
     * handleUIError and getEnquiryBillAssesType read indices 1 to 3 on mainland, so that array
     * needs at least four entries or those reads throw IndexOutOfBoundsException.
     */
    public var arrayList: ArrayList<SelectionCategory> = ArrayList()
    /**
     * Either PAYMENT_SERVICE_TZ or PAYMENT_SERVICE_ZANZIBAR once onViewCreated has run;
     * handleUIError still rejects it when empty.
     */
    private var selectedPaymentServices: String = ""
    /**
     * Title of the ticked category, written while rows are bound; empty means no category chosen
     * and blocks Next with an error.
     */
    private var selectedCategory: String = ""
    /**
     * Copied from the input field only when Next is pressed, so a QR scan that fills the field
     * takes effect on the following Next.
     */
    var controlNumber: String = ""
    public val logTag = "GovernmentPay"
    private var captionControlNumber = ""
    /**
     * Fallback assess type sent with the mainland enquiry; replaced from services each time a
     * category or sub-option is chosen, with "" when the service returns null.
     */
    private var assesType = ""
    /**
     * Raw titles loaded for the current service; arrayList wraps each as an unselected
     * SelectionCategory.
     */
    private var categoryServicesArray: Array<String> = arrayOf()

    /**
     * Holds the bill's paymentType after an enquiry (PARTIAL when the bill has none);
     * displayTransferSummary chooses which amount fields to fill from it.
     */
    private var selectedPaymentType = "EXACT"
    private var outstandingAmount: String = "0"
    /**
     * "FULL" or "PARTIAL" as chosen on the option page; the Next handler reads it to decide where
     * the amount comes from.
     */
    var selectedPaymentOption = ""


    //============================================================
    // Title of the screen
    var titleId: Int? = R.string.goverment_payment

    //============================================================
    // Intentions that presenter will be subscribed to
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    /**
     * Lazy because getString needs an attached context; render passes it to
     * asTransactionConfirmViewState as the default reference label.
     */
    private val defaultReferenceNumberDescription by lazy { getString(R.string.reference_number) }

    private val backPresses = PublishSubject.create<Unit>()

    private val companySearches = PublishSubject.create<SearchQueryPhrase>()

    private val companySelections = PublishSubject.create<FavoritableCompany>()

    private val promptCategorySelection = PublishSubject.create<Unit>()

    private val categorySelections = PublishSubject.create<SelectableCategory>()

    /**
     * Fed by showGovtBillDialog, either right away for EXACT bills or from the Next button; the
     * presenter receives it through makePaymentIntentions.
     */
    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()

    /**
     * Carries the PIN text from the confirm button, or the decrypted PIN from the biometric
     * dialog, to the presenter.
     */
    private val paymentConfirmations = PublishSubject.create<String>()


    /**
     * Passed to handleApiState so the user's choice in an API error dialog flows back to the
     * presenter through apiErrorReactionIntentions.
     */
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()

    //
    // Intentions that replay their latest value to late subscribers
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()
    /**
     * BehaviorSubjects replay their latest value, so a presenter bound after an emission still
     * receives it.
     */
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()
    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()


    //============================================================
    // Dialogs
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()
    /**
     * Handed to handleApiState so it can show and replace the API error dialog;
     * categorySelectionDialog is dismissed on every render.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()


    /**
     * Each invocation builds a new presenter from the optional restored state; it calls
     * requireContext and getString, so it must only run while the fragment is attached. Strings
     * are resolved here so the presenter holds plain text, not resources.
     */
    override val createPresenter: (BillPayViewState?) -> GovtManualBillPayPresenter
        get() = { state ->
            val appContext = requireContext()
            val uiThread = AndroidSchedulers.mainThread()
            val interactor: BillPayInteractor = fromServices(CreatePresenterInteractorFactory(this@EGovernmentManualPayment))
            val unknownString = getString(R.string.unknown)
            val allString = getString(R.string.all)
            val favoritesString = getString(R.string.favorites)
            val baseUrls: BaseUrls = fromServices { this.baseUrls }
            val liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            GovtManualBillPayPresenter(appContext, uiThread, state,
                    unknownString, allString, favoritesString, interactor, baseUrls, liveSearchDelayMs)
        }

    /**
     * hide() returns the subject as a plain Observable, so subscribers cannot push values into it;
     * every intention method below does the same.
     */
    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> {
        return companySearches.hide()
    }

    /**
     * doOnNext is added inside each call, so every subscription to the returned Observable gets
     * its own debug log line per emission.
     */
    override fun promptCategorySelectionIntentions(): Observable<Unit> {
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

    /**
     * Emissions come only from showGovtBillDialog, one per EXACT bill or per Next tap on the
     * option page.
     */
    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> {
        return intendedPayments.doOnNext {
            logDebug(tag.method("makePaymentIntentions")) {
                "Payment intention made: '$it'"
            }
        }.hide()
    }

    /**
     * Logs the raw PIN text at debug level as it is emitted.
     */
    override fun confirmPaymentIntentions(): Observable<String> {
        return paymentConfirmations.doOnNext {
            logDebug(tag.method("confirmPaymentIntentions")) {
                "Payment confirmed: '$it'"
            }
        }.hide()
    }


    /**
     * Returns the backPresses stream; onBackPressed below navigates with goto directly.
     */
    override fun backPressIntentions(): Observable<Unit> {
        return backPresses.doOnNext {
            logDebug(tag.method("backPressIntentions")) {
                "Back pressed"
            }
        }.hide()
    }

    /**
     * Emissions come from the error dialogs shown by handleApiState in renderApiState.
     */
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

    /**
     * BillPayViewStateParser is used as the (String) -> BillPayViewState function that turns saved
     * state text back into a view state.
     */
    override val deserializeState: (String) -> BillPayViewState
        get() = BillPayViewStateParser

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_government_payment, container, false)
    }


    /**
     * Order matters: goto and the lazy steps map need the view, and selectPaymentServices must run
     * before the listeners so arrayList and selectedPaymentServices hold mainland values when Next
     * is first pressed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fromServices { analytics.trackGovernmentPaymentScreen() }
        // Runs before the first goto so the screen starts from the state this service object sets.
        fromServices(OnViewCreatedResetRestrictAPI)
        // Sets titleId and previousGovtStep (EMPTY) and shows the input page; back from here
        // leaves the screen.
        goto(GovernmentPaymentStep.INPUT)
        captionControlNumber = getString(R.string.control_number)
        // Initial assess type before any category is clicked; "" when the service returns null.
        assesType = fromServices(ControlNumberOfBillAssesType) ?: ""
        val paymentLayout = requireView().findViewById<LinearLayout>(R.id.government_pay_input)
        paymentLayout.show()
        // No sub-option radio is chosen yet, so empty-field messages default to the control-number
        // wording.
        isControlNumberNotSelected = false

        // Builds the mainland category list, resets selectedCategory and binds the list, so
        // mainland is preselected on entry.
        selectPaymentServices(PAYMENT_SERVICE_TZ)

        // Both collapsible sections start expanded, with up arrows to match.
        val layoutPaymentSelection = this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection)
        layoutPaymentSelection.show()

        val ivPaymentServiceArrow = this.requireView().findViewById<ImageView>(R.id.payment_services_arrow)
        ivPaymentServiceArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))

        val rvCategorySelection = this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection)
        rvCategorySelection.show()

        val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
        ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))

        // Binds the category list again with the mainland entries and no default selection.
        setupCategorySelection()


        // Toggles the payment-service section; isShown decides the branch, and the arrow is
        // swapped to down when collapsed and up when expanded.
        this.requireView().findViewById<ConstraintLayout>(R.id.layout_select_payment_services).setOnClickListener {
            if (this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection).isShown) {
                this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection).hide()
                val ivPaymentServiceArrow = this.requireView().findViewById<ImageView>(R.id.payment_services_arrow)
                ivPaymentServiceArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_down))
            } else {
                this.requireView().findViewById<LinearLayout>(R.id.layout_payment_selection).show()
                val ivPaymentServiceArrow = this.requireView().findViewById<ImageView>(R.id.payment_services_arrow)
                ivPaymentServiceArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            }
        }


        // Leaves the flow without sending anything.
        this.requireView().findViewById<Button>(R.id.cancel_govt_pay).setOnClickListener {
            goToRoot()
        }

        // Same toggle pattern as the service section, applied to the category list.
        this.requireView().findViewById<ConstraintLayout>(R.id.layout_category_selection).setOnClickListener {
            if (this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).isShown) {
                this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).hide()
                val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
                ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_down))
            } else {
                this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).show()
                val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
                ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            }
        }

        // The field is copied into controlNumber before validation, because handleUIError and both
        // enquiries read the field only through controlNumber.
        this.requireView().findViewById<Button>(R.id.next_govt_pay).setOnClickListener {
            this.controlNumber = this.requireView().findViewById<EditText>(R.id.control_number_value).text.toString()
            inMainActivity { hideKeyboard() }

            // Either shows an error dialog or starts the enquiry for the selected service.
            handleUIError()


        }

        // Tapping a service radio rebuilds the category list, dropping any earlier category tick.
        this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).setOnClickListener {
            selectPaymentServices(PAYMENT_SERVICE_TZ)

        }

        this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).setOnClickListener {
            selectPaymentServices(PAYMENT_SERVICE_ZANZIBAR)

        }

        // forSupportFragment routes the scan result back to this fragment's onActivityResult with
        // IntentIntegrator.REQUEST_CODE.
        val scanQR = this.requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
        scanQR.setOnClickListener {
            val integrator =
                    IntentIntegrator.forSupportFragment(this).apply {
                        setBeepEnabled(false)
                        // The scanner runs in CaptureGovementActivityPortrait with its beep turned
                        // off.
                        setCaptureActivity(CaptureGovementActivityPortrait::class.java)
                    }
            integrator.initiateScan()
        }

        this.requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            // Only a complete 4-digit PIN is reported before it is passed on
            if (this.requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                inMainActivity { hideKeyboard() }
                // Timestamp uses the default locale and the day-month abbreviation-year
                // hour:minute:second pattern.
                val timestamp = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        .format(Calendar.getInstance().time)
                fromServices { analytics.trackGovernmentPaymentPinSubmitted(selectedPaymentServices, timestamp) }
            }
            // The PIN text is emitted whatever its length; validation messages come back through
            // render and renderPin.
            paymentConfirmations.onNext(this.requireView().findViewById<PinSubmission>(R.id.pin).text)
        }

        // callOnCancelClicked returns to the QR flow's caller or to root, depending on
        // isFromQRCode.
        this.requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            callOnCancelClicked()
        }

        // Declining acts like Back: from CONFIRMATION, previousGovtStep is SELECT_PAYMENT_OPTIONS.
        this.requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionDeclined = {
            onBackPressed()
        }
        // Only records analytics; the payment itself is sent when the PIN is confirmed.
        this.requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionConfirmed = {
            val timestamp = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    .format(Calendar.getInstance().time)
            fromServices { analytics.trackGovernmentPaymentConfirmed(selectedPaymentServices, timestamp) }
        }

        (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
    }

    /**
     * The when checks run in order: no service, then no category, then an empty reference for
     * mainland, then for Zanzibar. The first match supplies the message, and only an empty message
     * lets the enquiry start.
     */
    private fun handleUIError() {
        val errorMessage = when {
            selectedPaymentServices.isEmpty() -> getString(R.string.govt_pay_error_select_payment_services)
            selectedCategory.isEmpty() -> getString(R.string.govt_pay_error_select_category_services)
            // For mainland with an empty field, the message depends on which category position is
            // selected and on isControlNumberNotSelected.
            selectedPaymentServices == PAYMENT_SERVICE_TZ
                    && controlNumber.isEmpty() -> {
                // Example: mainland, second category selected and an empty field gives the car
                // registration message, with no sub-option to consult.
                if (selectedCategory.equals(arrayList[1].title, true)) {
                    getString(R.string.govt_pay_error_enter_car_registration_number)
                }
                else if (selectedCategory.equals(arrayList[2].title, true)) {
                     if (isControlNumberNotSelected){
                         getString(R.string.govt_pay_error_enter_car_registration_number)
                     }else{
                         getString(R.string.govt_pay_error_enter_control_number)
                     }
                } else if (selectedCategory.equals(arrayList[3].title, true)) {
                    if (isControlNumberNotSelected) {
                        getString(R.string.govt_pay_error_enter_water_bill_number)
                    } else {
                        getString(R.string.govt_pay_error_enter_control_number)
                    }
                }else {
                    getString(R.string.govt_pay_error_enter_control_number)
                }
            }
            // Zanzibar has a single reference type, so only the control-number message applies.
            selectedPaymentServices == PAYMENT_SERVICE_ZANZIBAR
                    && controlNumber.isEmpty() -> getString(R.string.govt_pay_error_enter_control_number)
            else -> ""
        }

        if (errorMessage.isNotEmpty()) {
            requireContext().showErrorDialog(errorMessage)
        } else {
            // Any non-mainland value takes the Zanzibar enquiry.
            if (selectedPaymentServices == PAYMENT_SERVICE_TZ) {
                apiEnquiryTanzaniaGovtBill()
            } else {
                apiEnquiryZanzibarGovtBill()
            }
        }
    }

    /**
     * Shows the pending-bills page listing each bill's formatted amount and control number;
     * tapping a row opens the payment options for that bill.
     */
    private fun setupMultipleBillPayments(bills: List<GovtEnquiryBill>) {
        // Set before goto so later moves to the option page record MULTIPLE_BILLS as the Back
        // target.
        isPendingPage = true
        goto(GovernmentPaymentStep.MULTIPLE_BILLS)

        val rvMultipleBillsSelection = requireView().findViewById<RecyclerView>(R.id.rv_multiple_bills_selection)
        rvMultipleBillsSelection.setup(
                bills,
                R.layout.view_multiple_bills,
                { row, billItem ->
                    val amountFormatter: AmountFormatter = fromServices { amountFormatter }
                    // Each bill needs a non-null numeric billAmount here, since it is
                    // force-unwrapped and parsed.
                    row.findViewById<TextView>(R.id.multiple_bill_title).text =
                            amountFormatter.format(billItem.billAmount!!.toDouble())
                    row.findViewById<TextView>(R.id.multiple_bill_sub_title).text = billItem.billControlNo
                },
                { showGovtBillDialog(it) }
        )

    }

    /**
     * Both radios are cleared first, then exactly one is checked; any value other than the two
     * service constants leaves both unchecked and keeps the old list.
     */
    private fun selectPaymentServices(paymentType: String = PAYMENT_SERVICE_TZ) {
        this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = false
        this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = false

        if (paymentType == PAYMENT_SERVICE_TZ) {
            // A fresh list drops the isSelected flags of the previous service.
            arrayList = ArrayList<SelectionCategory>()
            categoryServicesArray = requireContext().resources.getStringArray(R.array.govt_pay_category_service_mainland)
            categoryServicesArray.forEach { title ->
                arrayList.add(SelectionCategory(title, false))
            }

            selectedPaymentServices = PAYMENT_SERVICE_TZ
            // Cleared so Next reports "select category" until a mainland category is tapped.
            selectedCategory = ""
            this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = true
            this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = false
            // Rebinds with no default, so no row is ticked.
            setupCategorySelection()

            fromServices { analytics.trackTanzaniaPaymentServiceSelected() }

        } else if (paymentType == PAYMENT_SERVICE_ZANZIBAR) {
            // Zanzibar does not clear selectedCategory here; setupCategorySelection sets it from
            // the default selection while binding.
            arrayList = ArrayList<SelectionCategory>()
            categoryServicesArray = requireContext().resources.getStringArray(R.array.govt_pay_category_service_zanzibar)
            categoryServicesArray.forEach { title ->
                arrayList.add(SelectionCategory(title, false))
            }

            selectedPaymentServices = PAYMENT_SERVICE_ZANZIBAR
            this.requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = false
            this.requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = true


            // The list is forced open and the caption reset because the mainland branch may have
            // left a category-specific caption.
            this.requireView().findViewById<RecyclerView>(R.id.rv_category_selection).show()
            this.requireView().findViewById<TextView>(R.id.control_number_caption).text = getString(R.string.control_number)
            val ivCategoryArrow = this.requireView().findViewById<ImageView>(R.id.category_arrow)
            ivCategoryArrow.setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            // With CATEGORY_CONTROL_NUMBER as default, every bound Zanzibar row shows a tick and
            // selectedCategory ends as the title of the last row bound.
            setupCategorySelection(CATEGORY_CONTROL_NUMBER)

            fromServices { analytics.trackZanzibarPaymentServiceSelected() }
        }

    }

    /**
     * Names of these values are what categoryType holds and what the mainland enquiry receives.
     */
    enum class CATEGORYTYPE {
        TARURA, TRAFFIC_POLICE_CAR
    }

    // Binds the category list and reconfigures the input fields when a category is clicked
    private fun setupCategorySelection(defaultSelection: String = "") {
        // Runs on every rebind; the click handler restores its categoryType after its own rebind.
        categoryType=""
        (view!!.findViewById<View>(R.id.rv_category_selection) as RecyclerView).setup(
            arrayList,
            R.layout.govt_pay_category_selection_view,
            { row, category ->
                row.findViewById<TextView>(R.id.selection_govt_pay_category_title).text= category.title
                // Binding also writes selectedCategory, so the last bound row that is selected
                // decides its value.
                if (category.isSelected) {
                    (row.findViewById<ImageView>(R.id.selection_govt_pay_category_tick)).show()
                    selectedCategory = category.title
                } else (row.findViewById<ImageView>(R.id.selection_govt_pay_category_tick)).hide()

                // Only used by the Zanzibar path; the default ticks rows regardless of isSelected.
                if (defaultSelection.equals(CATEGORY_CONTROL_NUMBER, true) &&
                    selectedPaymentServices == PAYMENT_SERVICE_ZANZIBAR
                ) {
                    (row.findViewById<ImageView>(R.id.selection_govt_pay_category_tick)).show()
                    selectedCategory = category.title
                }

                (row.findViewById<RelativeLayout>(R.id.govt_pay_category_view_layout)).setOnClickListener {
                    // Clicking a row first resets categoryType so a type from a previous category
                    // is not sent with this one.
                    categoryType=""
                    // Marks only rows whose title equals the clicked one; two rows with the same
                    // title would both be ticked.
                    arrayList.forEachIndexed { index, selectionCategory ->
                        arrayList[index].isSelected = selectionCategory.title == category.title
                    }

                    // Mainland branches reset the sub-option radios and the type layout so a
                    // choice made under another category does not carry over.
                    if (selectedPaymentServices == PAYMENT_SERVICE_TZ) {
                        requireView().findViewById<LinearLayout>(R.id.type_layout).hide()
                        (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                            false
                        (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                            false
                        // Cleared here; only the car-number and water bill radios set it back to
                        // true.
                        isControlNumberNotSelected = false
                        when {
                            // First category: numeric control number with the QR scanner
                            // available.
                            category.title.equals(arrayList[0].title, true) -> {
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                // Called before assesType is read, in the same order as every
                                // other branch.
                                fromServices(EGovernmentManualPaymentSaveControlNumberType)
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .show()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                assesType = fromServices(EGovernmentManualPaymentControlNumberAssesType) ?: ""
                            }
                            // Second category: categoryType becomes TARURA, the field takes free
                            // text and the QR scanner is hidden.
                            category.title.equals(arrayList[1].title, true) -> {
                                categoryType = CATEGORYTYPE.TARURA.name
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .hide()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.govt_pay_tarura_number_title)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_TEXT
                                fromServices(EGovernmentManualPaymentSaveTaruraType)
                                assesType = fromServices(EGovernmentManualPaymentTaruraAssesType) ?: ""
                            }
                            // Third category: shows the two sub-option radios, with control number
                            // checked by default and categoryType left empty until the car-number
                            // radio is tapped.
                            category.title.equals(arrayList[2].title, true) -> {
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                requireView().findViewById<LinearLayout>(R.id.type_layout).show()
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .hide()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                fromServices(EGovernmentManualPaymentTrafficPoliceSaveTaruraType)
                                assesType = fromServices(EGovernmentManualPaymentTrafficPoliceControlNumberAssesType) ?: ""
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                    true
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).text =
                                    getString(R.string.govt_pay_car_number_title)

                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).setOnClickListener {
                                    // Going back to control number clears the TRAFFIC_POLICE_CAR
                                    // type set by the other radio.
                                    categoryType=""
                                    isControlNumberNotSelected = false
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        true
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        false
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.control_number)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_NUMBER
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices(EGovernmentManualPaymentTrafficPoliceControlNumberSelectedAssesType) ?: ""
                                }
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).setOnClickListener {
                                    // Car number: categoryType TRAFFIC_POLICE_CAR, text input and
                                    // the car-number error message on an empty field.
                                    categoryType= CATEGORYTYPE.TRAFFIC_POLICE_CAR.name
                                    isControlNumberNotSelected = true
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        false
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        true
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.govt_pay_traffic_number_title)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_TEXT
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices(EGovernmentManualPaymentTrafficPoliceCarNumberAssesType) ?: ""
                                }
                            }
                            // Fourth category: reuses the same two radios for control number
                            // versus water bill number; neither radio here sets categoryType, so
                            // it stays empty.
                            category.title.equals(arrayList[3].title, true) -> {
                                requireView().findViewById<LinearLayout>(R.id.type_layout).show()
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                fromServices(EGovernmentManualPaymentWaterSaveControlNumberType)
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .hide()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                assesType = fromServices(EGovernmentManualPaymentWaterControlNumberAssesType) ?: ""
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).text =
                                    getString(R.string.govt_pay_water_number_title)
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                    true
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).setOnClickListener {
                                    // Control number for the water category: numeric input and its
                                    // own assess type.
                                    isControlNumberNotSelected = false
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        true
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        false
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.control_number)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_NUMBER
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices(EGovernmentManualPaymentWaterControlNumberSelectedAssesType) ?: ""
                                }
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).setOnClickListener {
                                    // Water bill number: text input, and handleUIError uses the
                                    // water bill message.
                                    isControlNumberNotSelected = true
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        false
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        true
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.govt_pay_water_bill_number_title)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_TEXT
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices(EGovernmentManualPaymentWaterMeterNumberAssesType) ?: ""
                                }
                            }
                            else -> {
                                // Any further mainland category behaves like the first: numeric
                                // control number with QR scanning.
                                isControlNumberNotSelected = false
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                fromServices(EGovernmentManualPaymentOtherSaveControlNumberType)
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .show()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                assesType = fromServices(EGovernmentManualPaymentOtherControlNumberAssesType) ?: ""
                            }
                        }
                    } else {
                        // Zanzibar categories all share one setup: numeric control number, QR
                        // scanner shown, assess type from the non-TZ services.
                        isControlNumberNotSelected = false
                        (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                            ""
                        )
                        fromServices(EGovernmentManualPaymentNonTzSaveControlNumberType)
                        requireView().findViewById<ImageView>(R.id.control_number_qr_scan).show()
                        (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                            getString(R.string.control_number)
                        (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                            InputType.TYPE_CLASS_NUMBER
                        (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                            ""
                        )
                        assesType = fromServices(EGovernmentManualPaymentNonTzControlNumberAssesType) ?: ""
                    }
                    // Rebinds the list so the ticks follow the new isSelected flags; the
                    // categoryType chosen above is kept across the rebind.
                    val selectedCategoryType = categoryType
                    setupCategorySelection()
                    categoryType = selectedCategoryType
                }
            },
            { }
        )
    }

    /**
     * A result of ASK_FOR_CODE_RESULT is only logged; QR data is processed only for the scanner's
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == CaptureActivityPortrait.ASK_FOR_CODE_RESULT) {
            Log.d(logTag, "Finished an attempt of scanning a QR code, user requested manual code enty")
        }

        // IntentIntegrator.REQUEST_CODE is the code used by initiateScan in onViewCreated.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            Log.d(logTag, "Finished an attempt of scanning a QR code...")
            handleQrCodeScanResult(requestCode, resultCode, data)

        } else {
            Log.d(logTag, "Detected an unrecognized activity result, not handled by this Fragment. " +
                            "Request code: $requestCode, result code: $resultCode.")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Parses the scanned text as JSON bill data, hands its fields to the services layer and puts
     * the bill reference into the input field.
     */
    private fun handleQrCodeScanResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs before parsing, whatever the outcome of the scan.
        inMainActivity(HandleQrScanDismiss)

        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        // A null result or null contents means nothing was scanned; only logging happens then.
        if (result == null) {
            Log.d(logTag, "No result detected - possibly request or result codes got messed up?")
        } else if (result.contents == null) {
            Log.d(logTag, "No result detected - apparently user cancelled scanning the QR code.")
        } else {
            Log.d(logTag, "QR code has been scanned successfully and will be processed further: ${result.contents}")
            // JSONObject and get throw when the text is not JSON or a key is missing; all such
            // failures end in the catch block and a toast.
            try {

                // Typographic double quotes are turned into plain ones before parsing the JSON
                val stringQr = result.contents.toString()
                        .replace(Regex("\u201d"), "\"")
                        .replace(Regex("\u201c"), "\"")


                val jsonObject = JSONObject(stringQr)

                val billerName: String

                // billRsv01 holds a biller name, optionally followed by a pipe and a reserved
                // value.
                val billReservedArr = jsonObject.get("billRsv01").toString()


                var reservedField: String?

                if (billReservedArr.contains("|")) {
                    // Example: "Agency|R1" gives billerName "Agency" and reservedField "R1"; parts
                    // after a second pipe are ignored.
                    val listReservedField = billReservedArr.split("|")
                    billerName = listReservedField[0]
                    reservedField = listReservedField[1]
                } else {
                    // Without a pipe the whole value is the biller name and reservedField stays
                    // null.
                    billerName = billReservedArr
                    reservedField = null
                }

                // Each of these seven keys must exist, or get throws and the scan is rejected.
                val amount = jsonObject.get("amount").toString()
                val shortCode = jsonObject.get("shortCode").toString()
                val billExprDt = jsonObject.get("billExprDt").toString()
                val billReference = jsonObject.get("billReference").toString()
                val opType = jsonObject.get("opType").toString()
                val billCcy = jsonObject.get("billCcy").toString()
                val billPayOpt = jsonObject.get("billPayOpt").toString()


                // The reserved field is passed in a mutable holder together with this fragment.
                fromServices(QrScanTagSetter(
                        billerName,
                        amount,
                        shortCode,
                        billExprDt,
                        billReference,
                        opType,
                        billCcy,
                        billPayOpt,
                        kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = reservedField },
                        this
                    ))

                // Only fills the field; controlNumber is updated when the user presses Next.
                view!!.findViewById<EditText>(R.id.control_number_value)?.setText(billReference)


            } catch (e: Exception) {

                // Any parse or lookup failure ends here with a toast instead of a crash.
                inMainActivity(ToastIncompatibleCode)

            }
        }
    }

    /**
     * Chooses the assess type for the mainland enquiry. Zanzibar, an empty category and the first,
     * second and later categories use the stored assesType. The third and fourth categories choose
     * by whether controlNumber is numeric, and a null from services falls back to assesType.
     */
    private fun getEnquiryBillAssesType(): String? {

        return  if (selectedCategory.isNotEmpty()) {
            if (selectedPaymentServices != PAYMENT_SERVICE_TZ) {
                assesType
            } else {

                // Titles are compared case-sensitively here, while handleUIError compares them
                // ignoring case.
                if (selectedCategory == arrayList[0].title) {
                    assesType
                } else if (selectedCategory == arrayList[1].title) {
                    assesType
                } else if (selectedCategory == arrayList[2].title) {
                    // Third category: a numeric controlNumber uses assesTypeForNumericControl, any
                    // other text assesTypeForTextControl.
                    if (controlNumber.isNumeric()) {
                        fromServices {
                            assesTypeForNumericControl()
                        }
                    } else {
                        fromServices {
                            assesTypeForTextControl()
                        }
                    }

                } else if (selectedCategory == arrayList[3].title) {
                    // Non-numeric control numbers use ASSESS-C
                    if (controlNumber.isNumeric()) {
                        // Fourth category: numeric uses assesTypeForNumericCategory; other text
                        // gets the literal "ASSESS-C".
                        fromServices {
                            assesTypeForNumericCategory()
                        }
                    } else {
                        "ASSESS-C"
                    }
                } else {
                    assesType
                }
            }
        } else {
            assesType
        } ?: assesType
    }

    /**
     * Sends the mainland bill enquiry with the chosen assess type, controlNumber and categoryType,
     * and routes the response to the pending-bills list or straight to the option page.
     */
    private fun apiEnquiryTanzaniaGovtBill() {

        // Computed before the service calls and the request so it reflects the category state at
        // the moment Next was pressed.
        val enquiryBillAssesType = getEnquiryBillAssesType()

        fromServices(TanzaniaGovtBillSetQrTag)

        fromServices(TanzaniaGovtBillResetQrCalled)

        doAPICall(
            loadingView = view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            activity = requireActivity(),
            apiRequest = fromServices {
                // A new interactor is built for each call from the service's api, preferences,
                // database and cached parameters.
                val pinLength = resources.getInteger(R.integer.pinLength)
                val billPayFavoriteRepository = BillPayFavoriteRepository(this.database)
                val billPayInteractor = BillPayInteractor(this.api, this.preferences, pinLength, billPayFavoriteRepository, getCachedParameters)
                // A null assess type is sent as an empty string.
                billPayInteractor.enquiryGovernmentBill(enquiryBillAssesType ?: "", controlNumber, categoryType)
            },
            apiSuccessResponse = {
                if (it.status != null && it.bills != null) {
                    // More than one bill shows the list; otherwise the first bill goes straight to
                    // the option page.
                    if (it.bills!!.size > 1) {
                        setupMultipleBillPayments(it.bills!!)
                    } else {
                        showGovtBillDialog(it.bills!![0])
                    }
                }
            },
            apiError = {
                context?.showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = {
                apiEnquiryTanzaniaGovtBill()
            })
    }

    /**
     * Zanzibar enquiry: sends only controlNumber, with no assess type or category, and the
     * response carries a single bill object.
     */
    private fun apiEnquiryZanzibarGovtBill() {

        fromServices(ZanzibarGovtBillSetQrTag)

        fromServices(ZanzibarGovtBillResetQrCalled)

        doAPICall(
            loadingView = view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            activity = requireActivity(),
            apiRequest = fromServices {
                val pinLength = resources.getInteger(R.integer.pinLength)
                val billPayFavoriteRepository = BillPayFavoriteRepository(this.database)
                val billPayInteractor = BillPayInteractor(this.api, this.preferences, pinLength, billPayFavoriteRepository, getCachedParameters)
                billPayInteractor.enquiryGovernmentZanzibarBill(controlNumber)
            },
            apiSuccessResponse = {
                if (it.status != null && it.bills != null) {
                    // The single bill goes straight to the option page.
                    showGovtBillDialog(it.bills!!)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = {
                apiEnquiryZanzibarGovtBill()
            })
    }

    /**
     * Maps the bill's payment type code to a user-facing description; unknown codes, including "",
     * get the full-amount text.
     */
    fun getDescriptionText(text: String): String {
        return when (text) {
            "FULL_AMOUNT" -> getString(R.string.govt_pay_desc_full_amount)
            "PARTIAL_LESS_AMOUNT" -> getString(R.string.govt_pay_desc_partial_less_amount)
            "PARTIAL_EXACT_AMOUNT" -> getString(R.string.govt_pay_desc_partial_exact_amount)
            "PARTIAL_MORE_AMOUNT" -> getString(R.string.govt_pay_desc_partial_more_amount)
            else -> getString(R.string.govt_pay_desc_full_amount)
        }
    }

  /**
   * Moves to the payment option page and prepares it for one bill. EXACT bills emit the payment at
   * once with the full amount. Other types wire the Full and Partial radios and the Next button,
   * whose amount and outstanding balance depend on the bill's paymentType.
   */
  private fun showGovtBillDialog(bill: GovtEnquiryBill) {
    goto(GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS)
    // Cached minimum from services; may be null.
    val cachedMinAmount: Int? = fromServices(GovtBillMinimumAmount)
    val minAmount =
      if (bill.minPayAmount != null) {
        // This branch uses the larger of the bill's minimum and the cached minimum, with a missing
        // cached minimum counted as 0.0. For example, bill "500" and cached 1000 gives 1000.
        if (bill.minPayAmount?.toDouble()!! > (cachedMinAmount?.toDouble() ?: 0.0)) {
          (bill.minPayAmount ?: "0.0").toDouble()
        } else {
          // Example: bill "500" and cached 1000 gives 1000.0 here; equal values also land here.
          cachedMinAmount?.toDouble() ?: 0.0
        }
      } else {
        // Bill with no minimum: cached value, or 0.0 when neither exists.
        cachedMinAmount?.toDouble() ?: 0.0
      }
    // A bill without paymentType is treated as PARTIAL.
    selectedPaymentType =
      bill.paymentType ?: "PARTIAL"
    // Bill total; a missing amount counts as 0.0.
    val full = (bill.billAmount ?: "0.0").toDouble()

    // Captured by the Partial listener, which reads it when clicked, after the when below has
    // filled it.
    var partialSubtitle = ""
    // This is captured by the listeners. Choosing FULL sets it to the bill total, and choosing
    // PARTIAL resets it to 0.0 until Next reads the amount typed.
    var enteredAmount = 0.0

    // Stored so the confirmation page and the success summary can show this bill's names.
    govtEnquiryBill = bill

    // Reference falls back to the typed controlNumber when the bill has no control number; amount
    // and description are replaced before emission.
    val intendedPayment = BillPayView.IntendedPayment(
      referenceNumber = UnvalidatedField((bill.billControlNo ?: controlNumber)),
      amount = UnvalidatedField((bill.billAmount ?: "")),
      description = UnvalidatedField((bill.paymentType ?: "")),
    )

    // Exact-amount bills skip the option selection and are sent right away
    if (selectedPaymentType == "EXACT") {
      (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
      // Stores the number and a QR tag built from this bill in the services layer before the
      // payment is emitted.
      fromServices {
        cachedGovtPayNumber = controlNumber
        // Code from the cached government QR config; null when that config is missing.
        val code = getCachedParameters.govtQRConfig?.code
        val qrTag = GovermentQRCodeTag(
          institutionName = bill.companyName,
          amount = full.toString(),
          shortCode = code,
          billReference = bill.billControlNo ?: controlNumber,
          payerName = bill.payerName
        )
        govermentQRCodeTagData = qrTag

      }

      // Example: billAmount "1500" gives full 1500.0 and the amount "1500.0".
      intendedPayment.amount = UnvalidatedField(full.toString())
      intendedPayment.description = UnvalidatedField((getDescriptionText(bill.paymentType ?: "")))
      // Emitted right after goto, so the presenter may move on to confirmation without user input
      // on this page.
      intendedPayments.onNext(intendedPayment)
    } else {
      // Full: pays the whole bill, so outstanding is zero and the partial input, subtitle and
      // error row are hidden.
      requireView().findViewById<RadioButton>(R.id.full_amount).setOnClickListener {
        selectedPaymentOption = "FULL"
        requireView().findViewById<RadioButton>(R.id.partial_amount).isChecked = false
        requireView().findViewById<RadioButton>(R.id.full_amount).isChecked = true
        outstandingAmount = "0.0"
        enteredAmount = full
        requireView().findViewById<TextView>(R.id.partial_amount_sub_title).hide()
        requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).hide()
        requireView().findViewById<TextView>(R.id.partial_amount_error).hide()
      }
      // Partial: enteredAmount is reset so Next reads the typed value, and the subtitle prepared
      // below is shown.
      requireView().findViewById<RadioButton>(R.id.partial_amount).setOnClickListener {
        selectedPaymentOption = "PARTIAL"
        requireView().findViewById<RadioButton>(R.id.full_amount).isChecked = false
        requireView().findViewById<RadioButton>(R.id.partial_amount).isChecked = true
        outstandingAmount = "0.0"
        enteredAmount = 0.0
        requireView().findViewById<TextView>(R.id.partial_amount_sub_title).show()
        requireView().findViewById<TextView>(R.id.partial_amount_sub_title).text = partialSubtitle
        requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).show()
        requireView().findViewById<TextView>(R.id.partial_amount_error).show()
      }

      val amountFormatter: AmountFormatter = fromServices { amountFormatter }

      // The bill's paymentType decides which radios are shown and which limit the subtitle quotes;
      // a type not listed here leaves the radios as they were and the subtitle empty.
      when (selectedPaymentType) {
        "LIMITED" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).show()
          requireView().findViewById<RadioButton>(R.id.partial_amount).show()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_own_amount_max).format(
              amountFormatter.format(
                full,
                isCurrencySymbolLast = false
              )
            )
        }
        "INFINITY" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).hide()
          requireView().findViewById<RadioButton>(R.id.partial_amount).hide()
          selectedPaymentOption = "PARTIAL"
          requireView().findViewById<TextView>(R.id.payment_selection_title).hide()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_any_amount).format(
              amountFormatter.format(
                minAmount,
                isCurrencySymbolLast = false
              )
            )
          requireView().findViewById<TextView>(R.id.partial_amount_sub_title).text =
            partialSubtitle
          requireView().findViewById<TextView>(R.id.partial_amount_sub_title).show()
          requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).show()
          requireView().findViewById<TextView>(R.id.partial_amount_error).show()
        }
        "FULL" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).show()
          requireView().findViewById<RadioButton>(R.id.partial_amount).show()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_own_amount_min).format(
              amountFormatter.format(
                full,
                isCurrencySymbolLast = false
              )
            )
        }
        "PARTIAL" -> {
          requireView().findViewById<RadioButton>(R.id.full_amount).show()
          requireView().findViewById<RadioButton>(R.id.partial_amount).show()
          partialSubtitle =
            getString(R.string.govt_pay_payment_selection_enter_own_amount_min).format(
              amountFormatter.format(
                minAmount,
                isCurrencySymbolLast = false
              )
            )
        }

      }

      // Radios reflect selectedPaymentOption, which is a field and keeps a choice made for an
      // earlier bill until a radio is tapped.
      requireView().findViewById<RadioButton>(R.id.full_amount).isChecked =
        selectedPaymentOption.equals("FULL")
      requireView().findViewById<RadioButton>(R.id.partial_amount).isChecked =
        selectedPaymentOption.equals("PARTIAL")

      requireView().findViewById<Button>(R.id.payment_cancel).setOnClickListener {
        goToRoot()
      }
      // Example: full 1000.0 with "400" typed gives amount "400.0" and outstanding "600.0"; typing
      // "1200" gives outstanding "0.0" because of max; non-numeric text counts as 0.0.
      requireView().findViewById<Button>(R.id.payment_next).setOnClickListener {
        if ("PARTIAL".contentEquals(selectedPaymentOption)) {
          enteredAmount = requireView().findViewById<CaptionedSubmission>(R.id.partial_amount_input).text.toDoubleOrNull() ?: 0.0
        }
        val amount = enteredAmount.toString()
        if ("FULL".contentEquals(selectedPaymentOption)) {
          outstandingAmount = "0.0"
        } else if ("PARTIAL".contentEquals(selectedPaymentOption)) {
          outstandingAmount =
            max((full -amount.toDouble()),0.0).toString()
        }

        // Refreshes the bill summary card before the payment is emitted.
        handleSelectionPaymentData(bill = bill)


        // Only the amount is replaced; the description stays the bill's raw paymentType, unlike
        // the EXACT path.
        intendedPayment.amount = UnvalidatedField((amount))

        intendedPayments.onNext(intendedPayment)
      }

      // Fills the summary card when the page first opens.
      handleSelectionPaymentData(bill = bill)
    }


  }

    /**
     * Records the step and sets the Back target and toolbar title for it. EMPTY and unlisted steps
     * leave the screen instead, either resetting the menu for an unidentified user or going to
     * root, and keep the old titleId.
     */
    fun renderTitle(step: GovernmentPaymentStep = GovernmentPaymentStep.INPUT) {
        currentGovtStep = step
        when (step) {
            GovernmentPaymentStep.INPUT -> {
                previousGovtStep = GovernmentPaymentStep.EMPTY
                titleId = R.string.goverment_payment
            }
            GovernmentPaymentStep.MULTIPLE_BILLS -> {
                previousGovtStep = GovernmentPaymentStep.INPUT
                titleId = R.string.govt_pay_pending_payments
            }
            GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS -> {
                // Coming from the pending-bills list, Back returns to the list; otherwise it
                // returns to input.
                if (isPendingPage) {
                    previousGovtStep = GovernmentPaymentStep.MULTIPLE_BILLS
                    titleId = R.string.goverment_payment
                } else {
                    isPendingPage = false
                    previousGovtStep = GovernmentPaymentStep.INPUT
                    titleId = R.string.goverment_payment
                }
            }
            // Back from confirmation returns to the option page.
            GovernmentPaymentStep.CONFIRMATION -> {
                previousGovtStep = GovernmentPaymentStep.SELECT_PAYMENT_OPTIONS
                titleId = R.string.confirmation
            }
            // Reached when Back is pressed on the input page, whose previousGovtStep is EMPTY.
            GovernmentPaymentStep.EMPTY -> if (fromServices { isNotIdentified() }) {
                fromMainActivity { resetMenu() }
            } else {
                goToRoot()
            }
            else -> if (fromServices { isNotIdentified() }) {
                fromMainActivity { resetMenu() }
            } else {
                goToRoot()
            }

        }
    }

    /**
     * renderTitle runs first so titleId and previousGovtStep are updated before the flipper and
     * toolbar use them; needs a non-null view.
     */
    fun goto(currentStep: GovernmentPaymentStep = GovernmentPaymentStep.INPUT) {
        renderTitle(currentStep)
        goToFlipper(steps, currentStep.name, titleId, view!!.findViewById<ViewFlipper>(R.id.e_govt_pay_flipper))
        renderToolbar(titleId)
    }

    /**
     * Fills the summary card on the option page from the bill and the cached government QR config,
     * shows recipient, institution, control number, payer and amount, and hides fee, total and
     * description.
     */
    private fun handleSelectionPaymentData(bill: GovtEnquiryBill) {
        // The loading overlay from the enquiry is hidden here.
        requireView().findViewById<RelativeLayout>(R.id.loading_e_government_pay).hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.confirm_caption)
            .setText(getString(R.string.govt_pay_payment_making_payments_to))
        // Recipient title and subtitle come from the cached config's name and code and may be
        // empty when it is missing.
        fromServices {
            requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
                .findViewById<TextView>(R.id.recipient_title)
                .setText(getCachedParameters.govtQRConfig?.name)
            requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
                .findViewById<TextView>(R.id.recipient_subtitle)
                .setText(getCachedParameters.govtQRConfig?.code)
        }
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.recipient_title)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.recipient_location)
            .hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.recipient_subtitle)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<ImageView>(R.id.recipient_icon)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.confirm_caption)
            .show()
        val formatter: AmountFormatter = fromServices { amountFormatter }
        // Company name shows "-" when the bill has none; control number and payer show "".
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.institute_name_trans)
            .setText(bill.companyName ?: "-")
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.institute_caption)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.institute_name_trans)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.control_name)
            .setText(bill.billControlNo ?: "")
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.control_caption)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.control_name)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.payer_name_trans)
            .setText(bill.payerName ?: "")
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.payer_caption)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.payer_name_trans)
            .show()
        // Shows the bill total, not the amount the user enters.
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.amount)
            .setText(formatter.format((bill.billAmount ?: "0.0").toDouble()))
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.amount_caption)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.amount)
            .show()
        // Fee and total are not known before the presenter's confirmation state, so they are
        // hidden on this page.
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.fee_caption)
            .hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.fee)
            .hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.total_caption)
            .hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.total)
            .hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.transaction_description_caption)
            .hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.transaction_description)
            .hide()
    }

    /**
     * Each new state first dismisses the category dialog. A succeeded payment shows the favourites
     * dialog and leaves; the confirm step fills the confirmation page; any other state only
     * updates API and validation output.
     */
    override fun render(viewState: BillPayViewState) {
        super.render(viewState)
        categorySelectionDialog.dismiss()
        if (viewState.paymentViewState?.status == PaymentStatus.SUCCEEDED) {
            // Called on the services layer before the favourites dialog is built.
            fromServices { warmup() }
            // Decide how the favourite dialog should treat this payment
            var favMode = FAVOURITES_MODE.SAVE
            val favouriteSavedOrRemoved = fromServices { isFavouriteItemSavedOrRemoved }
            // With a saved or removed favourite and a known favouriteItem: a different reference
            // means SAVE, the same reference with the same amount and no stored description or an
            // equal one means NO_UPDATE, and any other difference means PARTIAL_UPDATE.
            if (favouriteSavedOrRemoved && favouriteItem != null) {
                favMode = when {
                    // References and amounts are force-unwrapped, so both items must carry them
                    // when this branch runs.
                    favouriteItem!!.referenceNo!!.trim() != viewState.asFavoriteItem().referenceNo!!.trim() -> {
                        FAVOURITES_MODE.SAVE
                    }
                    favouriteItem!!.referenceNo!!.trim() == viewState.asFavoriteItem().referenceNo!!.trim() -> {
                        if (favouriteItem!!.amount!!.trim() == viewState.asFavoriteItem().amount!!.trim()) {
                            if (favouriteItem!!.transactionDesc == null) FAVOURITES_MODE.NO_UPDATE else {
                                if (favouriteItem!!.transactionDesc == viewState.asFavoriteItem().transactionDesc) FAVOURITES_MODE.NO_UPDATE else FAVOURITES_MODE.PARTIAL_UPDATE
                            }
                        } else {
                            FAVOURITES_MODE.PARTIAL_UPDATE
                        }
                    }
                    else -> FAVOURITES_MODE.NO_UPDATE
                }
            } else if (fromServices { showNoUpdateWhenInSave } ||
                fromServices { showNoUpdateWhenInEdit } ||
                fromServices { showNoUpdateFavouriteOnDelete }
            ) {
                favMode = FAVOURITES_MODE.NO_UPDATE
            }
            // The dialog gets the favourite item, the transfer summary and the success
            // description, with the favourites flag from the main activity as isUpdate.
            inMainActivity {
                showDialog(
                    FavoriteItemDialog(
                        requireContext(),
                        asfavourite(viewState),
                        displayTransferSummary(viewState),
                        viewState.successfulTransactionDescription,
                        repository = FavouritesListRepository(fromServices { database }),
                        operationType = FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        isUpdate = fromServices { mainActivityFavouritesFlag },
                        favouriteMode = favMode
                    )
                )
            }
            // Returning here skips API-state and validation rendering for the finished payment.
            goToRoot()
            return
        }

        // Confirm step: switch to the confirmation page, render the presenter's confirmation data,
        // then overwrite recipient and caption fields with government-specific values.
        if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
            isTransactionPage = true
            goto(GovernmentPaymentStep.CONFIRMATION)
            view!!.findViewById<LinearLayout>(R.id.transaction_confirm_layout).show()

            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm).render(
                viewState.asTransactionConfirmViewState(
                    defaultReferenceNumberDescription,
                    fromServices { locale }
                )
            )
            // The PIN entry area is made visible for this step.
            view!!.findViewById<View>(R.id.confirm_pin_submission_layout).visibility =
                View.VISIBLE
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.recipient_title).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.recipient_location).hide()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.recipient_subtitle).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<ImageView>(R.id.recipient_icon).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.confirm_caption).show()
            // Caption is set after render, so it replaces whatever the confirm view's render
            // wrote.
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.confirm_caption).text =
                getString(R.string.you_will_pay_to)
            // Recipient title and subtitle come from the cached government QR config, as on the
            // option page.
            fromServices {
                view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                    .findViewById<TextView>(R.id.recipient_title).text =
                    getCachedParameters.govtQRConfig?.name
                view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                    .findViewById<TextView>(R.id.recipient_subtitle).text =
                    getCachedParameters.govtQRConfig?.code
            }
            // Adds category, payer, outstanding amount and the PIN dialog on top of the shared
            // confirmation view.
            handlegovtData()

        }
        // Always runs unless the success branch returned, so loading and error dialogs follow
        // every state.
        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)
    }

    /**
     * Builds the item for the favourites dialog; when favouriteState is set it keeps the existing
     * favourite's id and name, or empty strings without one.
     */
    private fun asfavourite(viewState: BillPayViewState): FavouritesItem {
        val item = viewState.asFavoriteItem()
        if (fromServices { favouriteState }) {
            item.id = if (favouriteItem != null) favouriteItem!!.id else ""
            item.favoriteName = if (favouriteItem != null) favouriteItem!!.favoriteName else ""
        }
        return item
    }


    /**
     * Fills the government-specific rows of the confirmation view and wires the biometric or typed
     * PIN dialog; it runs each time render reaches the confirm step.
     */
    private fun handlegovtData(){

        val formatter: AmountFormatter = fromServices { amountFormatter }
        val transactionConfirm = view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)

        transactionConfirm.findViewById<TextView>(R.id.institute_caption).show()
        transactionConfirm.findViewById<TextView>(R.id.institute_name_trans).show()
        transactionConfirm.findViewById<TextView>(R.id.control_caption).show()
        transactionConfirm.findViewById<TextView>(R.id.control_name).show()
        transactionConfirm.findViewById<TextView>(R.id.out_standing_amount).show()
        transactionConfirm.findViewById<TextView>(R.id.out_standing_amount_caption).show()
        // outstandingAmount is parsed here, so it must stay numeric; the EXACT path does not set
        // it, so it keeps its previous value or the initial "0".
        transactionConfirm.findViewById<TextView>(R.id.out_standing_amount).text = formatter.format(outstandingAmount.toDouble())
        // The amount row is captioned as the entered amount because partial payments differ from
        // the bill total.
        transactionConfirm.findViewById<TextView>(R.id.amount_caption).text = getString(R.string.govt_pay_payment_selection_entered_amount)

        val govtData = govtEnquiryBill
        // Payer rows appear only when a bill is known and its payer name is non-empty.
        val payerName = if (govtData != null) govtData.payerName else ""

        /*Hide and show payer information*/
        if (payerName != null && payerName.isNotEmpty()){
            transactionConfirm.findViewById<TextView>(R.id.payer_caption).show()
            transactionConfirm.findViewById<TextView>(R.id.payer_name_trans).show()
        }else {
            transactionConfirm.findViewById<TextView>(R.id.payer_caption).hide()
            transactionConfirm.findViewById<TextView>(R.id.payer_name_trans).hide()
        }

        // Institution first shows the category title, then the bill's company name ("" if missing)
        // replaces it whenever a bill exists.
        fromServices {
            /*Set Category name*/
            transactionConfirm.findViewById<TextView>(R.id.institute_name_trans).text = selectedCategory
            // Control number comes from the QR tag data held by services, not from controlNumber.
            transactionConfirm.findViewById<TextView>(R.id.control_name).text = getGovermentQRCodeTagData.billReference

            // Enquired bill details take precedence over the selected category
            if (govtEnquiryBill != null) {
                transactionConfirm.findViewById<TextView>(R.id.payer_name_trans).text =
                    if (govtEnquiryBill?.payerName != null) govtEnquiryBill?.payerName else ""
                transactionConfirm.findViewById<TextView>(R.id.institute_name_trans).text =
                    if (govtEnquiryBill?.companyName != null) govtEnquiryBill?.companyName else ""
            }
        }

        transactionConfirm.findViewById<TextView>(R.id.transaction_description_caption).hide()
        transactionConfirm.findViewById<TextView>(R.id.transaction_description).hide()

        // Both layouts and the loading overlay are handed to the dialog, which shows the PIN entry
        // and overlay as needed.
        val confirmPinSubmissionLayout = view!!.findViewById<View>(R.id.confirm_pin_submission_layout)
        val confirmPinSubmissionView = view!!.findViewById<View>(R.id.government_pay_biometric_pin_layout)


        // The entered or biometric PIN arrives encrypted and is forwarded decrypted as a payment confirmation
        BiometricDialogUtil(requireContext(),
            confirmPinSubmissionView,
            confirmPinSubmissionLayout,
            view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            {pin ->
                paymentConfirmations.onNext(decrypt(pin))
            }, {}, {})
    }

    /**
     * Only the PIN field is rendered, and only when the state carries confirmation data.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        with(viewState) {
            confirmationViewState?.run {
                renderPin(pin)
            }
        }
    }

    /**
     * Errors are cleared first so messages from an earlier attempt do not remain beside new ones.
     */
    fun renderPin(field: ValidatableField<String>) {
        view!!.findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        view!!.findViewById<PinSubmission>(R.id.pin).render(field, view!!.findViewById<ErrorMessagesView>(R.id.confirm_error_messages), R.string.pin_in_validation_phrase)
    }

    /**
     * Shows or hides the loading overlay and error dialogs for the current API state; reactions to
     * those dialogs go to apiErrorReactions.
     */
    private fun renderApiState(apiState: ApiState) {
        val tag = tag.method("renderApiState")

        context.handleApiState(
            tag, apiState,
            view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            apiErrorReactions, dialog = apiDialog
        )
    }

    /**
     * Disposes the keyboard subscription when one was set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        keyboardStatesSubscription?.dispose()
    }

    /**
     * Coming from a QR flow, Back is forwarded to the main activity; otherwise the flow returns to
     * root.
     */
    fun callOnCancelClicked() {
        if (fromServices { isFromQRCode }) {
            fromMainActivity { onBackPressed() }
        }
        else goToRoot()
    }

    /**
     * Always reports the press as handled and flips to previousGovtStep; from the input page that
     * is EMPTY, which leaves the screen.
     */
    override fun onBackPressed() = true.also {
        goto(previousGovtStep)
    }

    /**
     * Builds the success summary keyed by SummaryField. Names come from the enquired bill first,
     * then from the presenter's payment state, and the amount fields depend on the bill's payment
     * type.
     */
    fun displayTransferSummary(
        viewState: BillPayViewState
    ): Map<SummaryField, String?> {
        val confirmationViewState = viewState.confirmationViewState
        val paymentViewState = viewState.paymentViewState

        val transactionSummary = mutableMapOf<SummaryField, String?>()
        var govtData = govtEnquiryBill

        val all_amount_formatter: AmountFormatter = fromServices { amountFormatter }
        transactionSummary[SummaryField.TRANSACTION_TYPE] = viewState.transactionType

        // The enquired company name wins; the payment state's selected company name is used when
        // there is no bill.
        transactionSummary[SummaryField.GOVT_BUSINESS_NAME] = govtData?.companyName ?: paymentViewState?.selectedCompanyName
        transactionSummary[SummaryField.GOVT_BUSINESS_NUMBER] = paymentViewState?.selectedCompanyId

        transactionSummary[SummaryField.CONTROL_NUMBER] = paymentViewState?.referenceNumber?.content

        transactionSummary[SummaryField.PAYEE_NAME] = confirmationViewState?.payeeName
        transactionSummary[SummaryField.PAYEE_NUMBER] = confirmationViewState?.payeeNumber
        transactionSummary[SummaryField.RECEIVER_NAME] = confirmationViewState?.payerName
        // Keyed on the bill's payment type, not on selectedPaymentOption: a PARTIAL bill fills
        // paid and outstanding amounts, every other type fills AMOUNT only.
        if (selectedPaymentType == "PARTIAL") {

            transactionSummary[SummaryField.PAID_AMOUNT] =
                confirmationViewState?.displayableAmount
            // Outstanding amount is formatted from the value set by the Next handler, for example
            // "600.0" after paying 400 of 1000.
            transactionSummary[SummaryField.OUTSTANDING_AMOUNT]= all_amount_formatter.format(this.outstandingAmount.toDouble())
        }else{
            transactionSummary[SummaryField.AMOUNT] =
                confirmationViewState?.displayableAmount

        }

        confirmationViewState?.displayableVAT?.let {
            if (!it.equals("-1", false)) {
            }
        }
        // Fee, total and transaction id come from the presenter's confirmation and view state.
        transactionSummary[SummaryField.FEE] = confirmationViewState?.displayableFee
        transactionSummary[SummaryField.TOTAL] = confirmationViewState?.displayableTotal
        transactionSummary[SummaryField.TRANSACTION_ID] = viewState.displayTransactionId
        return transactionSummary
    }
}
