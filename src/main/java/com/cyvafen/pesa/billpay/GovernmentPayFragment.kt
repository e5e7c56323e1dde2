/*
 * Drives a government bill payment screen: the user picks Tanzania or Zanzibar services by radio
 * button, which rebuilds the category list from a string resource, then picks a category and types
 * or scans a control number. The Next button checks these three inputs and runs a bill enquiry
 * through doAPICall. A returned bill opens a payment selection dialog, and either choice caches
 * the bill, pushes an IntendedPayment into the intendedPayments subject and navigates on. The
 * presenter reads user actions through the subject-backed intention observables and sends states
 * back through render, which on a succeeded payment shows the favourite dialog and leaves the
 * screen.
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
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.codes.CaptureActivityPortrait
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtTanzaniaBill
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtZanzibarBill
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.favourites.FavouritesListRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import org.json.JSONObject

/**
 * Implements BillPayView so the presenter built by createPresenter can subscribe to its intention
 * streams; the fragment itself also issues the bill enquiries with its own interactor.
 */
@Suppress("LocalVariableName")
class GovernmentPayFragment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {

    /**
     * Stored favourite that render compares with the paid item to pick the favourites dialog mode,
     * and that asfavourite copies id and name from; when null and favourites are enabled,
     * asfavourite blanks id and favoriteName.
     */
    private var favouriteItem: FavouritesItem? = null
    private var isScannedQRCode = false
    /**
     * Public flag set true when render sees the CONFIRM_PAYMENT step.
     */
    var isTransactionPage = false

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Backing list for the category RecyclerView; selectPaymentServices replaces it with a fresh
     * list, and item clicks flip its isSelected flags in place before the list is rebound.
     */
    var arrayList = arrayListOf<SelectionCategory>()
    /**
     * Holds "TZ" or "ZANZIBAR" once a radio button is tapped; it stays empty until then, and
     * handleUIError reports that case first.
     */
    private var selectedPaymentServices: String = ""
    /**
     * Title of a selected row, written while rows are bound in setupCategorySelection rather than
     * in the click handler itself.
     */
    private var selectedCategory: String = ""

    private var captionControlNumber = ""
    var categoryServicesArray = arrayOf<String>()


    /**
     * Control number used by both enquiries and by the intended payment; it is copied from the
     * EditText only when Next is tapped, so a scanned or typed value is not seen before that.
     */
    private var controlNumber: String = ""
    private val logTag = "GovernmentPay"

    /**
     * One row of the category list; isSelected is mutable so the click handler can mark the tapped
     * row and then rebind the same items.
     */
    data class SelectionCategory(
        val title: String = "",
        var isSelected: Boolean = false
    )

    private val defaultReferenceNumberDescription: String by lazy {
        getString(R.string.reference_number)
    }

    /**
     * PublishSubjects hand each user action only to observers subscribed at that moment, so an
     * action fired before the presenter binds is not delivered.
     */
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    private val backPresses = PublishSubject.create<Unit>()
    private val companySearches = PublishSubject.create<SearchQueryPhrase>()
    private val companySelections = PublishSubject.create<FavoritableCompany>()
    private val promptCategorySelection = PublishSubject.create<Unit>()
    private val categorySelections = PublishSubject.create<SelectableCategory>()
    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()
    private val paymentConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Unlike the subjects above, these BehaviorSubjects replay their latest value to a new
     * subscriber, so a value pushed before binding still reaches the presenter.
     */
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()
    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()

    /**
     * Passed to handleApiState on every renderApiState call, so the same holder is shared across
     * renders.
     */
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()

    /**
     * Builds the presenter from a restored or initial state; localized labels and the live search
     * delay come from resources and the interactor from the services scope, so requireContext
     * needs the fragment attached.
     */
    override val createPresenter = { state: BillPayViewState ->
        GovtManualBillPayPresenter(
            context = requireContext(),
            mainThread = AndroidSchedulers.mainThread(),
            initialState = state,
            unknown = getString(R.string.unknown),
            all = getString(R.string.all),
            favorites = getString(R.string.favorites),
            interactor = fromServices {
                // The PIN length handed to the interactor comes from an integer resource; both
                // enquiry methods build their own interactor the same way.
                BillPayInteractor(api, preferences, resources.getInteger(R.integer.pinLength), BillPayFavoriteRepository(database), getCachedParameters)
            },
            baseUrls = fromServices { baseUrls() },
            liveSearchDelay = resources.getInteger(R.integer.liveSearchDelayMs)
        )
    }

    override val deserializeState = deserializeStateFunction()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater
            .inflate(R.layout.fragment_government_payment, container, false)
    }

    /**
     * Wires the two collapsible sections, the Next button, the service radio buttons and the QR
     * scan icon; the first setupCategorySelection call binds the still empty arrayList, so no
     * categories appear until a service is chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        captionControlNumber = getString(R.string.control_number)
        setupCategorySelection()
        // Toggles the service panel by its current visibility and flips the arrow icon to match;
        // isShown is also false when an ancestor is hidden.
        view.findViewById<ConstraintLayout>(R.id.layout_select_payment_services).setOnClickListener {
            if (view.findViewById<LinearLayout>(R.id.layout_payment_selection).isShown) {
                hide(view.findViewById(R.id.layout_payment_selection))
                view.findViewById<ImageView>(R.id.payment_services_arrow).setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_down))
            } else {
                show(view.findViewById(R.id.layout_payment_selection))
                view.findViewById<ImageView>(R.id.payment_services_arrow).setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            }
        }

        view.findViewById<ConstraintLayout>(R.id.layout_category_selection).setOnClickListener {
            if (view.findViewById<RecyclerView>(R.id.rv_category_selection).isShown) {
                hide(view.findViewById(R.id.rv_category_selection))
                view.findViewById<ImageView>(R.id.category_arrow).setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_down))
            } else {
                show(view.findViewById<RecyclerView>(R.id.rv_category_selection))
                view.findViewById<ImageView>(R.id.category_arrow).setImageDrawable(context?.getDrawable(R.drawable.ic_arrow_up))
            }
        }

        // The control number is read only here, then handleUIError either shows an error dialog or
        // starts the enquiry.
        view.findViewById<Button>(R.id.next_govt_pay).setOnClickListener {
            controlNumber = view.findViewById<EditText>(R.id.control_number_value).text.toString()
            context?.inMainActivity { }
            handleUIError()
        }

        // Each radio button rebuilds the category list; selectPaymentServices unchecks both
        // buttons and rechecks one, so only one stays on.
        view.findViewById<RadioButton>(R.id.selection_tanzania).setOnClickListener {
            selectPaymentServices("TZ")
        }
        view.findViewById<RadioButton>(R.id.selection_zanzibar).setOnClickListener {
            selectPaymentServices("ZANZIBAR")
        }


        // forSupportFragment routes the scan result back to this fragment's onActivityResult; the
        // beep is turned off and the portrait capture activity is used.
        view.findViewById<ImageView>(R.id.control_number_qr_scan).setOnClickListener {
            IntentIntegrator.forSupportFragment(this).apply {
                setBeepEnabled(false)
                setCaptureActivity(CaptureGovementActivityPortrait::class.java)
                initiateScan()
            }
        }

    }


    /**
     * Checks the three inputs in order and reports only the first one missing: service "TZ", no
     * category and a typed number gives "Please select the category". With all present, "TZ" runs
     * the Tanzania enquiry and any other service value runs the Zanzibar one.
     */
    private fun handleUIError() {

        val error = when {
            selectedPaymentServices.isEmpty() -> {
                "Please select the payment services"
            }

            selectedCategory.isEmpty() -> {
                "Please select the category"
            }

            controlNumber.isEmpty() -> {
                "Please enter or scan the control number"
            }

            else -> {
                ""
            }
        }

        if (error.isNotEmpty()) {
            requireContext().showErrorDialog(error, false, false, true)
        } else {
            if (selectedPaymentServices == "TZ") {
                apiEnquiryTanzaniaGovtBill()
            } else {
                apiEnquiryZanzibarGovtBill()
            }
        }

    }

    /**
     * Rebuilds arrayList from the mainland category array for both services, with every row
     * unselected, then checks the matching radio button and rebinds the list. For an unrecognized
     * paymentType both buttons stay unchecked, selectedPaymentServices keeps its old value, and
     * the rebuilt list is not rebound.
     */
    private fun selectPaymentServices(paymentType: String = "TZ") {
        requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = false
        requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = false
        arrayList = arrayListOf()
        categoryServicesArray = requireContext().resources.getStringArray(R.array.govt_pay_category_service_mainland)
        categoryServicesArray.forEach {
            arrayList.add(SelectionCategory(it, false))
        }

        when (paymentType) {
            "TZ" -> {
                selectedPaymentServices = "TZ"
                requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = true
                requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = false
                setupCategorySelection()
            }

            "ZANZIBAR" -> {
                selectedPaymentServices = "ZANZIBAR"
                requireView().findViewById<RadioButton>(R.id.selection_tanzania).isChecked = false
                requireView().findViewById<RadioButton>(R.id.selection_zanzibar).isChecked = true
                // Index 1 of the mainland array is dropped for Zanzibar, which needs at least two
                // entries; with titles A, B, C the Zanzibar list shows A and C.
                arrayList.removeAt(1)
                setupCategorySelection()
            }
        }

    }

    /**
     * Rebinds the RecyclerView to the current arrayList through the setup helper. A click only
     * changes flags, so this method calls itself to redraw the ticks and refresh selectedCategory
     * from those flags.
     */
    private fun setupCategorySelection() {

        requireView().findViewById<RecyclerView>(R.id.rv_category_selection)
            .setup(
                arrayList,
                R.layout.govt_pay_category_selection_view,
                setupItem = { category ->
                    findViewById<TextView>(R.id.selection_govt_pay_category_title).text =
                        category.title

                    if (category.isSelected) {
                        show(findViewById(R.id.selection_govt_pay_category_tick))
                        // selectedCategory follows binding: it takes the title of each selected
                        // row as that row is drawn.
                        selectedCategory = category.title
                    } else {
                        hide(findViewById(R.id.selection_govt_pay_category_tick))
                    }

                    findViewById<RelativeLayout>(R.id.govt_pay_category_view_layout).setOnClickListener {

                        // Selection goes by title, so every row whose title equals the tapped one
                        // is marked and all others are cleared.
                        for ((i, item) in arrayList.withIndex()) {
                            arrayList[i].isSelected = item.title == category.title
                        }

                        // TARURA control numbers are alphanumeric and cannot be scanned
                        if (category.title.equals("TARURA", ignoreCase = true)) {
                            hide(requireView().findViewById(R.id.control_number_qr_scan))
                            requireView().findViewById<EditText>(R.id.control_number_value)
                                .inputType = InputType.TYPE_CLASS_TEXT
                        } else {
                            // Every category other than TARURA gets the scan icon back and
                            // numeric-only input.
                            show(requireView().findViewById(R.id.control_number_qr_scan))
                            requireView().findViewById<EditText>(R.id.control_number_value)
                                .inputType = InputType.TYPE_CLASS_NUMBER
                        }

                        // The caption above the control number field shows the chosen category
                        // title.
                        requireView().findViewById<TextView>(R.id.control_number_caption).text =
                            category.title
                        // Rebinding here is what makes the new tick visible, because the loop
                        // above only changed the isSelected flags.
                        setupCategorySelection()
                    }
                }, { })
    }

    /**
     * The safe cast binds intentions only when the presenter is a GovtBillPayPresenter and skips
     * binding silently otherwise; the toolbar title is set on every resume.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? GovtBillPayPresenter)?.bindIntentions(this)
        renderToolbar(R.string.goverment_payment)
    }

    /**
     * Only the zxing request code is parsed. A result code of ASK_FOR_CODE_RESULT is just logged
     * before that check, so it still goes on to parsing when the request code matches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == CaptureActivityPortrait.ASK_FOR_CODE_RESULT) {
            Log.d(logTag, "Finished an attempt of scanning a QR code, user requested manual code enty")
        }

        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            Log.d(logTag, "Finished an attempt of scanning a QR code...")
            handleQrCodeScanResult(requestCode, resultCode, data)
        } else {
            Log.d(
                logTag, "Detected an unrecognized activity result, not handled by this Fragment. Request code: " +
                        "$requestCode, result code: $resultCode."
            )
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Expects the scanned contents to be a JSON object. Typographic double quotes are turned into
     * plain ones first so JSONObject can parse text written with smart quotes. Any missing key or
     * malformed text throws, and the catch turns that into a long toast.
     */
    private fun handleQrCodeScanResult(requestCode: Int, resultCode: Int, data: Intent?) {
        inMainActivity { }
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result == null) {
            Log.d(logTag, "No result detected - possibly request or result codes got messed up?")
        } else {
            if (result.contents == null) {
                Log.d(logTag, "No result detected - apparently user cancelled scanning the QR code.")
            } else {
                Log.d(logTag, "QR code has been scanned successfully and will be processed further: ${result.contents}")
                try {
                    var jsonString = result.contents.toString()
                    jsonString = jsonString.replace("”", "\"")
                    jsonString = jsonString.replace("“", "\"")
                    val jsonObject = JSONObject(jsonString)
                    var bankID = jsonObject.get("billRsv01").toString()
                    val divider = "|"
                    var bankName: String? = null
                    // billRsv01 may carry a bank id and a bank name joined by "|": "X|Y" gives
                    // bankID X and bankName Y, parts after a second divider are ignored, and
                    // without a divider bankName stays null.
                    if (bankID.contains(divider)) {
                        val billResvO1 = bankID.split(divider)
                        bankID = billResvO1[0]
                        bankName = billResvO1[1]
                    }
                    val amount = jsonObject.get("amount").toString()
                    val shortCode = jsonObject.get("shortCode").toString()
                    val expireDateTime = jsonObject.get("billExprDt").toString()
                    // This local value shadows the controlNumber field; the field picks it up only
                    // when Next reads the EditText that is filled below.
                    val controlNumber = jsonObject.get("billReference").toString()
                    val opTypeNumber = jsonObject.get("opType").toString()
                    val currency = jsonObject.get("billCcy").toString()
                    val transactionType = jsonObject.get("billPayOpt").toString()
                    // All parsed values, with this fragment, go to the services-side
                    // parseQRResultContent.
                    fromServices { parseQRResultContent(bankID, amount, shortCode, expireDateTime, controlNumber, opTypeNumber, currency, transactionType, bankName, this@GovernmentPayFragment) }
                    requireView().findViewById<EditText>(R.id.control_number_value)?.setText(controlNumber)

                } catch (e: java.lang.Exception) {
                    inMainActivity {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.this_code_is_not_compatible_or_is_corrupted),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Runs the Tanzania enquiry with the fixed code "ASSES-A" and the current control number,
     * using loading_e_government_pay as the loading layout. Only the first bill of a response with
     * non-null status and bills is shown; a failure message opens an API response dialog, and an
     * authentication response runs the whole enquiry again.
     */
    private fun apiEnquiryTanzaniaGovtBill() {
        val layout = requireView().findViewById<RelativeLayout>(R.id.loading_e_government_pay)

        requireActivity().doAPICall(
            layout, false, false,
            fromServices {
                BillPayInteractor(api, preferences, resources.getInteger(R.integer.pinLength), BillPayFavoriteRepository(database), getCachedParameters)
                    .enquiryGovernmentBill("ASSES-A", controlNumber)
            },
            { response: ResponseEnquiryGovtTanzaniaBill ->
                if (response.status != null && response.bills != null) {

                    showGovtBillDialog(response.bills!![0])
                }
            },
            { message: String ->
                requireContext().showAPIResponseDialog(message, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            { _: AuthenticationResponse ->
                apiEnquiryTanzaniaGovtBill()
            }
        )
    }

    /**
     * Follows the Tanzania flow, except that the Zanzibar response carries a single bill, which
     * goes straight to the dialog.
     */
    private fun apiEnquiryZanzibarGovtBill() {
        val layout = requireView().findViewById<RelativeLayout>(R.id.loading_e_government_pay)
        requireActivity().doAPICall(
            layout, false, false,
            fromServices {
                BillPayInteractor(api, preferences, resources.getInteger(R.integer.pinLength), BillPayFavoriteRepository(database), getCachedParameters)
                    .enquiryGovernmentZanzibarBill(controlNumber)
            },
            { response: ResponseEnquiryGovtZanzibarBill ->
                if (response.status != null && response.bills != null) {
                    showGovtBillDialog(response.bills!!)
                }
            },
            { message: String ->
                requireContext().showAPIResponseDialog(message, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            { _: AuthenticationResponse ->
                apiEnquiryZanzibarGovtBill()
            }
        )
    }


    /**
     * Builds the intended payment from the current control number, the bill amount and the bill
     * payment type, using empty strings for nulls. Partial mode is chosen when paymentType equals
     * "PARTIAL" in any letter case. Full payment replaces the amount with the value the dialog
     * hands back and caches a FULL copy of the bill with other fields blanked. Partial payment
     * caches the bill as returned and keeps its amount.
     */
    private fun showGovtBillDialog(bill: GovtEnquiryBill) {
        val intendedPayment = BillPayView.IntendedPayment(
            UnvalidatedField(controlNumber),
            UnvalidatedField(bill.billAmount ?: ""),
            UnvalidatedField(bill.paymentType ?: "")
        )

        GovtPayPaymentSelectionDialog(
            context = requireContext(),
            description = bill.billDescription ?: "",
            isPartialPayment = bill.paymentType.equals("PARTIAL", ignoreCase = true),
            onProceedToFullPayment = {
                fromServices {
                    // For a full payment the cached bill is forced to FULL with the chosen amount
                    // and its other fields cleared; a null billDescription is cached as empty and
                    // controlNumber must be non-null here.
                    saveGovtQrCodeToCache(
                        bill.copy(
                            paymentType = "FULL",
                            amount = it,
                            dueDate = "",
                            costDescription = "",
                            balanceAmount = "",
                            remitAllowed = "",
                            billDescription = bill.billDescription ?: "",
                            merchantName = "",
                            controlNumber = bill.controlNumber!!
                        ),
                        resources.getString(R.string.api_name_govement_qr_code)
                    )
                }
                intendedPayment.amount = UnvalidatedField(it)
                intendedPayments.onNext(intendedPayment)
                fromMainActivity { goToQRCodeFragment(CALL_FROM_PAYBILL_GOVMENT_PAY) }
                fromMainActivity { navigator }.goTo(getString(R.string.api_name_govement_qr_code), null)
            },
            onProceedToPartialPayment = {
                intendedPayments.onNext(intendedPayment)
                fromMainActivity { goToQRCodeFragment(CALL_FROM_PAYBILL_GOVMENT_PAY) }
                fromServices {
                    // Partial payment emits the intended payment before caching the bill, while
                    // full payment caches first; both then open the government QR code
                    // destination.
                    saveGovtQrCodeToCache(
                        bill,
                        resources.getString(R.string.api_name_govement_qr_code)
                    )
                }
                fromMainActivity { navigator }.goTo(getString(R.string.api_name_govement_qr_code), null)
            }
        )
    }


    /**
     * Each intention observable wraps its subject in hide(), so subscribers cannot push into it;
     * most of them also log every emitted value at debug level.
     */
    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> = companySearches.hide()
    override fun promptCategorySelectionIntentions(): Observable<Unit> = promptCategorySelection
        .doOnNext { logDebug(tag.method("promptCategorySelectionIntentions")) { promptCategoryLogMessage() } }
        .hide()

    override fun companySelectionIntentions(): Observable<FavoritableCompany> = companySelections
        .doOnNext { company -> logDebug(tag.method("companySelectionIntentions")) { "Selected company: '${company.name}'" } }
        .hide()

    override fun selectCategoryIntentions(): Observable<SelectableCategory> = categorySelections
        .doOnNext { category -> logDebug(tag.method("selectCategoryIntentions")) { "Selected category: '$category'" } }
        .hide()

    /**
     * Fed only by showGovtBillDialog, where each full or partial choice becomes one emission.
     */
    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> =
        intendedPayments.doOnNext { payment ->
            logDebug(tag.method("makePaymentIntentions")) { "Payment intention made: '$payment'" }
        }.hide()


    override fun confirmPaymentIntentions(): Observable<String> = paymentConfirmations
        .doOnNext { confirmed -> logDebug(tag.method("confirmPaymentIntentions")) { "Payment confirmed: '$confirmed'" } }
        .hide()

    override fun backPressIntentions(): Observable<Unit> = backPresses
        .doOnNext { logDebug(tag.method("backPressIntentions")) { backPressLogMessage() } }
        .hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactions
        .doOnNext { reaction -> logDebug(tag.method("apiErrorReactionIntentions")) { "User reacting on API error with: '$reaction'" } }
        .hide()

    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> = removeFavoriteIntentions
        .doOnNext { company ->
            logDebug(tag.method("removeFavoriteIntentions")) { "Detected remove favorite intention with: '$company'" }
        }.hide()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> = confirmRemoveFavoriteIntentions
        .doOnNext { confirmed ->
            logDebug(tag.method("confirmRemoveFavoriteIntentions")) { "Response on confirm remove favorite detected with: '$confirmed'" }
        }.hide()

    /**
     * These four pass their subjects through without logging.
     */
    override fun fetchCompaniesIntentions(): Observable<Unit> = fetchCompaniesIntentions.hide()
    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()
    override fun referenceNumberUpdatedIntentions(): Observable<String> = referenceNumberUpdatedIntentions.hide()


    /**
     * A succeeded payment takes over the render: it picks a favourites mode, shows the favourite
     * dialog, then goes to the favourite prompt or the root, and returns before the API state and
     * validation are drawn. Otherwise it flags the confirm step and draws the loading or error
     * state.
     */
    override fun render(viewState: BillPayViewState) {
        super.render(viewState)

        val paymentViewState = viewState.paymentViewState
        if (paymentViewState?.status == PaymentStatus.SUCCEEDED) {

            //--- Saving favorite item
            val isFavouriteEnabled = fromServices { parseUserFavouriteConfig(this) == "true" }

            // With favourites on and a stored item, a different trimmed reference gives SAVE. The
            // same reference and amount give NO_UPDATE unless the stored description is set and
            // differs, which gives PARTIAL_UPDATE. The same reference with another amount also
            // gives PARTIAL_UPDATE. For example, stored "123 ", "5000", "rent" against "123",
            // "5000", "water" gives PARTIAL_UPDATE.
            var mode = FAVOURITES_MODE.SAVE
            if (isFavouriteEnabled && favouriteItem != null) {
                mode =
                    if (favouriteItem!!.referenceNo!!.trim() != viewState.asFavoriteItem().referenceNo!!.trim()) {
                        FAVOURITES_MODE.SAVE
                    } else if (favouriteItem!!.referenceNo!!.trim() == viewState.asFavoriteItem().referenceNo!!.trim() &&
                        favouriteItem!!.amount!!.trim() == viewState.asFavoriteItem().amount!!.trim()
                    ) {
                        if (favouriteItem!!.transactionDesc == null) {
                            FAVOURITES_MODE.NO_UPDATE
                        } else if (favouriteItem!!.transactionDesc == viewState.asFavoriteItem().transactionDesc) {
                            FAVOURITES_MODE.NO_UPDATE
                        } else {
                            FAVOURITES_MODE.PARTIAL_UPDATE
                        }
                    } else {
                        FAVOURITES_MODE.PARTIAL_UPDATE
                    }
            } else if (fromServices { parseQRFlag(this) } || fromServices { parseScanned(this) } || fromServices { parseBarCodeFlag(this) }) {
                mode = FAVOURITES_MODE.NO_UPDATE
            }
            inMainActivity {
                showDialog(
                    FavoriteItemDialog(
                        context = requireContext(),
                        favouriteItem = asfavourite(viewState),


                        itemsMap = viewState.asGovtPayTransferSummary,
                        successfulTransactionDescription = viewState.successfulTransactionDescription,
                        type = FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        listener = FavouritesListRepository(this.fromServices { database }),
                        isFavouriteEnabled = this.fromServices { isFavouriteEnabled() },
                        mode = mode
                    )
                )
            }
            // A config string of "null" sends the user to the favourite prompt; any other value,
            // including "true", returns to the root.
            if (fromServices { parseUserFavouriteConfig(this) == "null" }) {
                fromMainActivity {
                    goToFavouritePrompt()
                }
            } else {
                goToRoot()
            }
            return
        }

        if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
            isTransactionPage = true
        }


        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)

    }

    /**
     * Delegates to handleApiState with the loading layout, the apiErrorReactions subject that
     * carries the user's choice back to the presenter, and the shared apiDialog.
     */
    private fun renderApiState(apiState: ApiState) {
        context.handleApiState(tag.method("renderApiState"), apiState, requireView().findViewById<RelativeLayout>(R.id.loading_e_government_pay), apiErrorReactions, apiDialog = apiDialog)
    }


    /**
     * Starts from the view state's favourite item. When favourites are on, it copies id and name
     * from the stored item, or sets empty strings when none is stored; otherwise it returns the
     * item as built.
     */
    private fun asfavourite(viewState: BillPayViewState): FavouritesItem {
        val favouriteItem = viewState.asFavoriteItem()
        val isFavouriteEnabled = fromServices { parseUserFavouriteConfig(this) == "true" }
        if (isFavouriteEnabled) {
            favouriteItem.id = if (this.favouriteItem != null) this.favouriteItem!!.id else ""
            favouriteItem.favoriteName = if (this.favouriteItem != null) this.favouriteItem!!.favoriteName else ""
        }
        return favouriteItem
    }

    /**
     * Only the PIN of the confirmation state is passed on, and only when that state is present.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        viewState.confirmationViewState?.let { renderPin(it.pin) }
    }

    fun renderPin(field: ValidatableField<String>) {
    }

}
