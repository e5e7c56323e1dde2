/*
 * Runs a motor insurance purchase as a series of screens inside one ViewFlipper. The user enters
 * or picks a quote input, chooses a payment quote, accepts terms and gives a PIN or biometrics,
 * and then the payment call is made. Every screen change goes through goTo, which records the
 * current and previous step, flips to the matching child through the lazily built steps map and
 * runs that screen's setup. onBackPressed uses those two fields to walk backwards. Spinner and
 * list callbacks fill mutable fields such as selectedInputValue, selectedAmount,
 * totalPaymentAmount and codeText, and the later API calls read those fields. Cached vehicle and
 * quote data is read and written through fromServices blocks.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.invisible
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.common.clickableHighLightedText
import com.cyvafen.pesa.common.pdfViewer.PdfViewer
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnErrorListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnLoadFileListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.MotorInsuranceDataQuote
import com.cyvafen.pesa.domain.api.responses.MotorInsuranceDataQuoteInputOptions
import com.cyvafen.pesa.domain.api.responses.MotorInsurancePaymentQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.CaptionedDropDown
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.validation.ErrorMessagesView

import java.io.File
import java.io.IOException

import kotlin.math.roundToInt

/**
 * Implements the PDF viewer's page, error and load listener interfaces, so the terms document
 * reports its loading state back to this fragment, which toggles the loader.
 */
class MotorInsurancePurchaseFragment :
    RxFragment<ChapChapView, ChapChapViewState>(), OnPageChangedListener, OnErrorListener,
    OnLoadFileListener {

    /**
     * Title of the current step. Zero means no title has been set yet, and onViewCreated replaces
     * it with the quote-input title.
     */
    var titleId = 0
    /**
     * Supplies the list and display labels for the company dropdown, which is set up but kept
     * hidden.
     */
    val dummyRequest = DummyRequest()
    /**
     * onViewCreated sets this to true, so successful quote responses go straight to PURCHASE
     * instead of VEHICLE_CONFIRMATION.
     */
    var isSelectedVehicle = false //Save Vehicle Details
    /**
     * onBackPressed branches on this value, so it must always match the flipper child on screen.
     * goTo is the only place in this class that changes it.
     */
    var currentStep = MotorInsuranceVehicleRegistrationStep.REGISTRATION
    /**
     * Step that the back button returns to for VEHICLE_CONFIRMATION, PURCHASE, CONFIRMATION and
     * TERMS_CONDITIONS.
     */
    var previousStep = MotorInsuranceVehicleRegistrationStep.EMPTY
    /**
     * Set by onFileLoaded. While true, entering the terms step shows the PDF that is already
     * rendered instead of loading it again.
     */
    var isPdfLoaded: Boolean = false

    /** GetQuote Input Screen Var **/
    var motorInsuranceDataQuote: MotorInsuranceDataQuote? = null
    /**
     * Filled from the cached vehicle number when the view is created, then sent with every
     * getQuote request.
     */
    var selectedVehicleRegistrationNumber = ""
    /**
     * Only the hidden company dropdown callback writes this.
     */
    var selectedInsuranceCompany = ""
    /**
     * Price of the chosen payment quote, as a string. Empty means nothing is chosen, and the
     * purchase Next button then shows an error.
     */
    var selectedAmount = ""
    /**
     * Input key taken from the quote data and sent to getQuote together with selectedInputValue.
     */
    var selectedInputName = ""
    /**
     * Localized label for the quote input. It is shown as the caption on the confirmation screen
     * and cached on the payment quote.
     */
    var selectedDisplayInputName = ""
    /**
     * Value picked in the quote-input spinner. While empty, the Next button reports an error
     * instead of calling the API.
     */
    var selectedInputValue = ""
    /**
     * Display text of the spinner choice. The confirmation screen shows it as the usage value, and
     * it is copied into the cached quote.
     */
    var selectedVehicleUsage = ""
    /**
     * Owner name shown as the confirmation title and copied into the cached quote.
     */
    var ownerName = ""

    /** Payment Type Var **/
    var listPaymentQuote: List<MotorInsurancePaymentQuote>? = null
    /**
     * Amount sent to the payment call. Choosing a quote sets it to that quote's total, and
     * updateConfirmationUI then overwrites it with rounded price plus rounded fee.
     */
    var totalPaymentAmount = ""

    /** Calculate Fee Flag **/
    private var isEnableCalculateFee = false

    /**
     * Maps a step name to its flipper child. It is lazy, so the view!! lookups run on first use,
     * which must come after onCreateView. Only four steps have an entry here.
     */
    private val steps by lazy {
        mapOf(
                MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION.name to view!!.findViewById<View>(R.id.step_3rd_party_get_quote_input),
                MotorInsuranceVehicleRegistrationStep.VEHICLE_CONFIRMATION.name to view!!.findViewById<View>(R.id.step_3rd_party_vehicle_confirmation),
                MotorInsuranceVehicleRegistrationStep.PURCHASE.name to view!!.findViewById<View>(R.id.step_3rd_party_purchase),
                MotorInsuranceVehicleRegistrationStep.CONFIRMATION.name to view!!.findViewById<View>(R.id.step_3rd_party_purchase_confirmation)
        )
    }

    /**
     * Lazy, so one presenter instance is created and reused every time createPresenter runs.
     */
    private val tiledPresenter by lazy { MotorInsurancePurchaseFragmentTiledPresenter() }

    /**
     * Ignores any restored state and always hands back the same lazily created presenter.
     */
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    /**
     * Turns a saved state string back into view state by delegating to
     * MotorInsurancePurchaseDeserializeState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = MotorInsurancePurchaseDeserializeState

    /** Root View Layout **/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_insurance_motor_vehicle_purchase, container, false)
    }

    /** OnViewCreated **/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class must run first, so that view state is in place before the steps are
        // wired.
        super.onViewCreated(view, savedInstanceState)
        // Keeps a title set before the view existed. Only an unset value of 0 falls back to the
        // quote-input title.
        titleId = if (titleId == 0) R.string.motor_ins_get_quote_input else titleId
        // The registration number comes from the cache, not from user input on this screen.
        selectedVehicleRegistrationNumber = fromServices { getCachedMotorInsuranceVehicleNumber }
        // Fixes the flow to the path without the vehicle confirmation screen, so the else branches
        // that depend on this flag do not run here.
        isSelectedVehicle = true

        // A cached get-quote response lets the fragment resume at the right step instead of
        // starting empty.
        val data: ResponseMotorInsuranceGetQuote? = fromServices(MotorInsurancePurchaseFragmentOnViewCreatedGetQuoteResponse)
        if (data != null) {
            val paymentQuote = data.paymentQuote
            val getQuote = data.data

            // A response that already carries payment quotes skips input and opens payment
            // selection, with the input step as the back target.
            if (paymentQuote != null) {
                if (isSelectedVehicle) {
                    goTo(MotorInsuranceVehicleRegistrationStep.PURCHASE, MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, R.string.motor_ins_purchase_title_payment_type)
                } else {
                    goTo(MotorInsuranceVehicleRegistrationStep.VEHICLE_CONFIRMATION, MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, R.string.motor_ins_confirm_purchase)
                }
                // Binds the payment quote grid after the flip, so the list is filled on the screen
                // now visible.
                setupPaymentType(paymentQuote)

            } else if (data.code != null) {
                // A 410 code carries quote input definitions in data. Storing them first lets
                // getQuoteInputUI, which goTo runs, build the right input control.
                if (data.code == 410) {
                    motorInsuranceDataQuote = getQuote
                    goTo(MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, MotorInsuranceVehicleRegistrationStep.EMPTY, R.string.motor_ins_get_quote_input)
                }
            }
        }
        // Runs even when a step was already chosen above. It clears the selected input fields and
        // binds the input screen's buttons.
        getQuoteInputUI()
        // Wires the payment-selection and confirmation buttons once. Their handlers read the
        // shared fields at click time.
        updatePurchaseConfirmationUI()

        // Hidden Vehicle Selection Dropdown
        hide(view.findViewById(R.id.vehicle_company_selection) as CaptionedDropDown)

        // The dropdown is still given data and a callback, even though it is hidden, so
        // selectedInputCompany can be set if it is shown.
        view.findViewById<CaptionedDropDown>(R.id.vehicle_company_selection)
                .setupSpinner(getString(R.string.motor_ins_select_company), getString(R.string.motor_ins_select_company),
                        dummyRequest.dummyPurchaseList, dummyRequest.dummyDisplayArray()) { title, _ ->
                    selectedInsuranceCompany = title
                }
    }

    /** Called In onViewCreated - GetQuote Input Screen **/
    private fun getQuoteInputUI() {
        // Clears earlier selections, so a value picked for an older input definition cannot be
        // submitted with a new one.
        selectedInputName = ""
        selectedInputValue = ""
        selectedVehicleUsage = ""
        selectedDisplayInputName = ""

        renderToolbar(R.string.motor_ins_get_quote_input)
        // Without quote data, neither the dropdown nor the text input is changed. Only the buttons
        // below are wired.
        motorInsuranceDataQuote?.apply {
            selectedInputName = inputName ?: ""
            // The services flag picks the English or Swahili label. A missing label or translation
            // throws, because of the non-null assertions.
            selectedDisplayInputName = if (fromServices(MotorInsurancePurchaseGetQuoteInputUiLanguage)) inputLabel!!.EN!! else inputLabel!!.SW!!
            // The comparison ignores case, so "SELECT" and "Select" also give a dropdown. Any
            // other inputType gives a free-text submission field.
            if ("select".equals(inputType, ignoreCase = true)) {
                //Show Spinner and Hidden Get-Quote-Input-Submission
                show(view!!.findViewById(R.id.get_quote_selection) as CaptionedDropDown)
                hide(view!!.findViewById(R.id.get_quote_input) as CaptionedSubmission)
                // Fills the dropdown with the input options, using the localized label as title
                // and hint.
                setupQuoteInputSelectionSpinner(selectedDisplayInputName, inputOptions)
            } else {
                //Hidden Spinner and Show Get-Quote-Input-Submission
                hide(view!!.findViewById(R.id.get_quote_selection) as CaptionedDropDown)
                show(view!!.findViewById(R.id.get_quote_input) as CaptionedSubmission)
                view!!.findViewById<CaptionedSubmission>(R.id.get_quote_input).caption = selectedDisplayInputName
            }
        }

        // Cancel leaves the purchase flow for the motor insurance fragment.
        view!!.findViewById<Button>(R.id.cancel_get_quote_input)
                .setOnClickListener { navigateToFragment(R.string.api_name_motor_insurance) }

        // The Next handler reads selectedInputValue at click time, so it sees whatever the spinner
        // callback stored last.
        view!!.findViewById<Button>(R.id.next_get_quote_input).setOnClickListener {
            val errorMessageLayout = view!!.findViewById<ErrorMessagesView>(R.id.error_get_quote_input)
            errorMessageLayout.clearErrors()
            // The cached quote is cleared before validation, so this also happens when the input
            // is empty.
            fromServices(MotorInsurancePurchaseGetQuoteInputUiClearQuote)
            if (selectedInputValue.isNotEmpty()) {
                apiGetQuoteDetails()
            } else {
                errorMessageLayout.addStringMessage(getString(R.string.motor_ins_select_enter_vehicle_number_error))
            }
        }

    }

    /** Update Vehicle UI **/
    private fun updateVehicleConfirmationUI() {
        // Sets the vehicle confirmation screen to its toolbar title, with terms and PIN sections
        // hidden.
        renderToolbar(R.string.motor_ins_confirm_vehicle)
        hide(view!!.findViewById(R.id.vehicle_terms_and_conditions_layout))
        hide(view!!.findViewById(R.id.vehicle_pin_submission_layout))

        view!!.findViewById<Button>(R.id.vehicle_cancel)
                .setOnClickListener { navigateToFragment(R.string.api_name_motor_insurance) }

        // Confirming the vehicle moves to payment selection, with REGISTRATION recorded as the
        // back target.
        view!!.findViewById<Button>(R.id.vehicle_confirm).setOnClickListener {
            goTo(MotorInsuranceVehicleRegistrationStep.PURCHASE, MotorInsuranceVehicleRegistrationStep.REGISTRATION, R.string.motor_ins_confirm_vehicle)
        }
    }

    /** Called In onViewCreated - Update Purchase UI **/
    private fun updatePurchaseConfirmationUI() {

        // Cancel on payment selection leaves the whole flow.
        view!!.findViewById<Button>(R.id.cancel_insurance_purchase)
                .setOnClickListener { navigateToFragment(R.string.api_name_motor_insurance) }

        view!!.findViewById<Button>(R.id.next_insurance_purchase).setOnClickListener {
            val errorMessageLayout = view!!.findViewById<ErrorMessagesView>(R.id.error_purchase_details)
            errorMessageLayout.clearErrors()

            // Two things are required: the services check for a selected quote, and a non-empty
            // selectedAmount. Deselecting a card clears selectedAmount, which blocks this step.
            if (fromServices(MotorInsurancePurchaseFragmentUpdatePurchaseConfirmationUIQuoteSelected) && selectedAmount.isNotEmpty()) {
                if (isEnableCalculateFee) {
                    apiCalculateFee()
                } else {
                    // Without fee calculation, the flow goes straight to confirmation, with
                    // PURCHASE as the back target.
                    goTo(MotorInsuranceVehicleRegistrationStep.CONFIRMATION, MotorInsuranceVehicleRegistrationStep.PURCHASE, R.string.motor_ins_confirm_purchase)
                }
            } else {
                errorMessageLayout.addStringMessage(getString(R.string.motor_ins_purchase_payment_type_error))
            }
        }

        // Payment Confirmation Screen
        view!!.findViewById<Button>(R.id.purchase_confirm).setOnClickListener {
            view!!.findViewById<ErrorMessagesView>(R.id.purchase_confirm_payment_error_messages).clearErrors()
            if (!view!!.findViewById<CheckBox>(R.id.purchase_terms_and_conditions).isChecked) {
                view!!.findViewById<ErrorMessagesView>(R.id.purchase_confirm_payment_error_messages)
                        .addStringMessage(getString(R.string.please_accept_terms_and_conditions))
            } else if (view!!.findViewById<PinSubmission>(R.id.purchase_pin).text.length != 4) {
                view!!.findViewById<ErrorMessagesView>(R.id.purchase_confirm_payment_error_messages)
                        .addStringMessage(getString(R.string.error_pin))
            } else {
                // When the services registration check returns true, the registration details call
                // runs first and calls apiPayment only on a usable response. Otherwise payment
                // starts directly.
                if (fromServices(MotorInsurancePurchaseFragmentUpdatePurchaseConfirmationUIRegistrationIdEmpty)) {
                    apiMyRegistrationDetails()
                } else {
                    apiPayment()
                }
            }
        }

        view!!.findViewById<Button>(R.id.purchase_cancel).setOnClickListener {
            // Cancel on the confirmation screen forwards to the activity's back handling.
            fromMainActivity { onBackPressed() }
        }
    }

    /**
     * Builds the biometric prompt around the biometric layout, the PIN layout and the shared
     * loader. Each call creates a new prompt helper, and both VEHICLE_CONFIRMATION and
     * updateConfirmationUI call this.
     */
    private fun biometricAuthentication() {

        BiometricDialogUtil(requireContext(),
                view!!.findViewById(R.id.transfer_biometric_pin_layout),
                view!!.findViewById<LinearLayout>(R.id.purchase_pin_submission_layout),
                view!!.findViewById<RelativeLayout>(R.id.loading_insurance_vehicle_registration),
                { pin ->
                    run {
                        // The biometric result arrives encrypted and is decrypted into codeText,
                        // the field the payment call reads as the PIN.
                        codeText = pin.decrypt()
                        view!!.findViewById<ErrorMessagesView>(R.id.purchase_confirm_payment_error_messages).clearErrors()
                        // The biometric path still requires the terms checkbox, but it does not
                        // apply the four-character length check used for a typed PIN.
                        if (!view!!.findViewById<CheckBox>(R.id.purchase_terms_and_conditions).isChecked) {
                            view!!.findViewById<ErrorMessagesView>(R.id.purchase_confirm_payment_error_messages)
                                    .addStringMessage(getString(R.string.please_accept_terms_and_conditions))
                        } else {
                            // Same branching as the typed-PIN path: the registration lookup runs
                            // first when the services check says so, otherwise payment runs.
                            if (fromServices(MotorInsurancePurchaseBiometricAuthenticationRegistrationCheck)) {
                                apiMyRegistrationDetails()
                            } else {
                                apiPayment()
                            }
                        }
                    }
                },
                MotorInsurancePurchaseBiometricFailure,
                MotorInsurancePurchaseDefaultPin)
    }

    /** OnBackPressed **/
    override fun onBackPressed(): Boolean {
        // Returns true for every step listed below, meaning this fragment handled the back press.
        // Only steps not listed reach the base handler.
        return when (currentStep) {
            MotorInsuranceVehicleRegistrationStep.REGISTRATION -> {
                // The first screens of the flow leave to the motor insurance fragment instead of
                // flipping back.
                navigateToFragment(R.string.api_name_motor_insurance)
                true
            }
            MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION -> {
                navigateToFragment(R.string.api_name_motor_insurance)
                true
            }
            MotorInsuranceVehicleRegistrationStep.VEHICLE_CONFIRMATION -> {
                // Returns to the recorded previous step and records REGISTRATION as the step
                // before that one.
                goTo(previousStep, MotorInsuranceVehicleRegistrationStep.REGISTRATION, titleId)
                true
            }
            MotorInsuranceVehicleRegistrationStep.PURCHASE -> {
                // Sets the payment-type title. goTo below overwrites titleId again with the title
                // it is given.
                titleId = R.string.motor_ins_purchase_title_payment_type

                if (isSelectedVehicle) {
                    goTo(previousStep, MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, R.string.motor_ins_purchase_title_payment_type)
                } else {
                    goTo(previousStep, MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, R.string.motor_ins_purchase_title_payment_type)
                }
                true
            }
            MotorInsuranceVehicleRegistrationStep.CONFIRMATION -> {
                // For example, leaving CONFIRMATION after arriving from PURCHASE calls
                // goTo(PURCHASE, PURCHASE), which flips back to payment selection and renders its
                // toolbar.
                goTo(previousStep, MotorInsuranceVehicleRegistrationStep.PURCHASE, titleId)
                true
            }
            MotorInsuranceVehicleRegistrationStep.TERMS_CONDITIONS -> {
                // Leaving the terms screen after opening it from confirmation reruns
                // updateConfirmationUI. That call hides the terms layout and re-renders the
                // confirmation title.
                goTo(previousStep, MotorInsuranceVehicleRegistrationStep.CONFIRMATION, titleId)
                true
            }
            MotorInsuranceVehicleRegistrationStep.EMPTY -> {
                navigateToFragment(R.string.api_name_motor_insurance)
                true
            }
            else -> {
                // Any step not listed above defers to the base fragment's back handling.
                super.onBackPressed()
            }
        }
    }

    /** Called In onViewCreated - Each Step Intiliaze with Data **/
    private fun goTo(step: MotorInsuranceVehicleRegistrationStep, previousStep: MotorInsuranceVehicleRegistrationStep, title: Int = R.string.motor_ins_purchase_title) {
        // Fields are updated before the flip and the setup calls, so those calls and a later back
        // press see the new step.
        this.titleId = title
        this.currentStep = step
        this.previousStep = previousStep
        // Title and step name go to the shared flipper helper, which selects the child keyed by
        // the step name in steps.
        goToFlipper(steps, step.name, title, view!!.findViewById<ViewFlipper>(R.id.vehicle_registration_flipper))

        // Each step reruns its own setup on every visit, so values changed since the last visit
        // are shown.
        if (currentStep == MotorInsuranceVehicleRegistrationStep.CONFIRMATION) {
            updateConfirmationUI()
        } else if (currentStep == MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION) {
            getQuoteInputUI()
        } else if (currentStep == MotorInsuranceVehicleRegistrationStep.PURCHASE) {
            renderToolbar(R.string.motor_ins_purchase_title_payment_type)
        } else if (currentStep == MotorInsuranceVehicleRegistrationStep.VEHICLE_CONFIRMATION) {
            // The content is hidden, and the terms and PIN sections are set invisible, which keeps
            // their space in the layout. The recipient texts are then filled from cache.
            hide(view!!.findViewById(R.id.vehicle_content_layout))
            invisible(view!!.findViewById(R.id.vehicle_terms_and_conditions_layout))
            invisible(view!!.findViewById(R.id.vehicle_pin_submission_layout))

            view!!.findViewById<TextView>(R.id.vehicle_recipient_title).text = fromServices(MotorInsurancePurchaseFragmentUpdateConfirmationUI)
            view!!.findViewById<TextView>(R.id.vehicle_recipient_subtitle).text = fromServices { getCachedMotorInsuranceVehicleNumber }
            // Inserts the registration number into the localized confirmation sentence.
            view!!.findViewById<TextView>(R.id.vehicle_recipient_description).text = String.format(getString(R.string.motor_ins_vehicle_number_reg_confirm_desc), selectedVehicleRegistrationNumber)

            biometricAuthentication()

        } else if (currentStep == MotorInsuranceVehicleRegistrationStep.TERMS_CONDITIONS) {
            renderToolbar(R.string.terms_and_conditions_title)
            // On API 21 and above the PDF is shown inline in this fragment. Older devices fetch
            // the file path and hand off to an activity-level terms screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                show(view!!.findViewById(R.id.terms_linear_layout) as RelativeLayout)
                // Loads only once. After a failed load the flag is still false, so the next visit
                // tries again.
                if (!isPdfLoaded) {
                    loadTermsAndConditions()
                }
            } else {
                fromServices(MotorInsurancePurchaseLoadTermsPdfFilePath)
                fromMainActivity(MotorInsurancePurchaseGoToTermsConditionsScreen)
            }
        }
    }

    /** Show Confirmation UI **/
    private fun updateConfirmationUI() {
        // Returning from the terms step leaves the terms layout visible, so it is hidden before
        // confirmation is drawn.
        hide(view!!.findViewById(R.id.terms_linear_layout) as RelativeLayout)
        renderToolbar(R.string.motor_ins_confirm_purchase)
        // The quote chosen on payment selection is read back from cache. If it is null, the block
        // below is skipped, and the amounts and dates stay as they were.
        var quote: MotorInsurancePaymentQuote? = fromServices(MotorInsurancePurchaseFragmentUpdateConfirmationUIGetQuotePurchase)
        ownerName = fromServices(MotorInsurancePurchaseFragmentUpdateConfirmationUI) ?: ""
        show(view!!.findViewById(R.id.purchase_content_layout))

        view!!.findViewById<TextView>(R.id.purchase_recipient_title).text = ownerName
        view!!.findViewById<TextView>(R.id.purchase_recipient_subtitle).text = fromServices { getCachedMotorInsuranceVehicleNumber }

        val amountFormatter = AmountFormatter(fromServices { parameters })
        quote?.apply {
            view!!.findViewById<TextView>(R.id.purchase_recipient_description).text = String.format(getString(R.string.motor_ins_vehicle_number_confirm_desc),
                    selectedVehicleRegistrationNumber)

            // Price, fee and total are formatted separately for display, using the formatter built
            // from service parameters.
            val amount = amountFormatter.format(price.toDouble(), true)
            val fees = amountFormatter.format(fee.toDouble(), true)
            val totalFeeAmount = amountFormatter.format(total.toDouble(), true)

            // Each part is rounded on its own before summing. For example, price 15000.4 and fee
            // 499.6 give 15000 + 500 = "15500", which becomes the amount sent to payment.
            totalPaymentAmount = (price.toDouble().roundToInt() + fee.toDouble().roundToInt()).toString()
            Log.d("TEST", "Purchase 1 - $totalPaymentAmount")

            // The displayed total is formatted from price plus fee without rounding.
            val totalAmount = amountFormatter.format((price + fee).toDouble(), true)

            // Update Cached Data
            fromServices {
                // The cached payment quote gets the display values chosen earlier. The non-null
                // assertions throw if no quote is cached.
                cachedMotorInsurancePaymentQuote!!.vehicleUsage = selectedVehicleUsage
                cachedMotorInsurancePaymentQuote!!.displayVehicleDetailName = selectedDisplayInputName
                cachedMotorInsurancePaymentQuote!!.displayVehicleOwnerName = ownerName
                cachedMotorInsurancePaymentQuote!!.displayVehicleRegNumber = getCachedMotorInsuranceVehicleNumber

            }

            // The input label becomes the row caption and the chosen option becomes its value, so
            // the row reflects whichever input the server asked for.
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_insurance_usage).setCaption(selectedDisplayInputName)
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_insurance_usage).setValue(selectedVehicleUsage)

            // Missing dates or payment type show as empty text rather than "null".
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_start_date).setValue(startDate ?: "")
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_expiry_date).setValue(expiryDate ?: "")
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_payment_type).setValue(paymentType ?: "")
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_amount).setValue(amount)
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_fee).setValue(fees)
            view!!.findViewById<CaptionedConfirmView>(R.id.purchase_total_amount).setValue(totalAmount)

            // Makes the highlighted part of the caption open the terms step, with CONFIRMATION
            // recorded as the step to return to.
            view!!.findViewById<TextView>(R.id.purchase_terms_and_conditions_caption).clickableHighLightedText(
                    getString(R.string.terms_and_conditions_caption_text), true) {
                goTo(MotorInsuranceVehicleRegistrationStep.TERMS_CONDITIONS, MotorInsuranceVehicleRegistrationStep.CONFIRMATION, R.string.terms_and_conditions_title)
            }
        }

        // Prepares the biometric prompt each time confirmation is shown, as an alternative to
        // typing the PIN.
        biometricAuthentication()
    }

    /** Before Showing Confirmation - Select Payment Details **/
    private fun setupPaymentType(paymentList: List<MotorInsurancePaymentQuote>) {
        // Clears the "choose a payment type" error on each rebind. Since tapping a card also
        // rebinds, choosing a card removes the error.
        view!!.findViewById<ErrorMessagesView>(R.id.error_purchase_details).clearErrors()

        renderToolbar(R.string.motor_ins_purchase_title_payment_type)

        // Binds the quotes into a two-column grid. The bind lambda runs for each item and draws it
        // from that item's isSelected flag.
        view!!.findViewById<RecyclerView>(R.id.rv_payment_type).setup(paymentList, R.layout.insurance_purchase_view,
                { itemView, paymentQuote ->
                    run {
                        // The services selection check runs for each quote before its isSelected
                        // flag is read to choose the tick.
                        fromServices(MotorInsurancePurchaseFragmentSetupPaymentTypeIsSelectedQuote(paymentQuote))
                        if (paymentQuote.isSelected) {
                            show(itemView.findViewById(R.id.selection_layout))
                            itemView.findViewById<ImageView>(R.id.selection_payment_tick).setImageDrawable(
                                    itemView.resources.getDrawable(R.drawable.ic_tick))
                        } else {
                            itemView.findViewById<ImageView>(R.id.selection_payment_tick).setImageDrawable(
                                    itemView.resources.getDrawable(R.drawable.ic_tick_gray))
                        }

                        val amountFormatter = AmountFormatter(fromServices { parameters })
                        // The card shows the quote's total, formatted, and the button shows its
                        // payment type.
                        itemView.findViewById<TextView>(R.id.title).text = amountFormatter.format(paymentQuote.total.toDouble(), true)

                        itemView.findViewById<Button>(R.id.button_purchase).text = paymentQuote.paymentType
                        // Tapping the button either selects this quote or clears the selection,
                        // depending on its current flag.
                        itemView.findViewById<Button>(R.id.button_purchase)
                                .setOnClickListener {
                                    // Checked Un-Checked Payment Selection Option
                                    if (!paymentQuote.isSelected) {
                                        view!!.findViewById<ErrorMessagesView>(R.id.error_purchase_details).clearErrors()
                                        itemView.findViewById<ImageView>(R.id.selection_payment_tick).setImageDrawable(
                                                itemView.resources.getDrawable(R.drawable.ic_tick))
                                        // The price goes into selectedAmount, which the Next check
                                        // needs, and the total goes into totalPaymentAmount. The
                                        // quote itself is cached for the confirmation screen.
                                        selectedAmount = paymentQuote.price.toString()
                                        totalPaymentAmount = paymentQuote.total.toString()
                                        fromServices {
                                            cachedMotorInsurancePaymentQuote = paymentQuote
                                        }

                                        // Highlighted Selected Payment
                                        for (item in paymentList) {
                                            // Selection is matched by id, so only items with the
                                            // tapped id end up selected.
                                            item.isSelected = paymentQuote.id == item.id
                                        }
                                    } else {
                                        itemView.findViewById<ImageView>(R.id.selection_payment_tick).setImageDrawable(
                                                itemView.resources.getDrawable(R.drawable.ic_tick_gray))
                                        // Clearing selectedAmount makes the Next button report the
                                        // payment-type error until a quote is chosen again.
                                        selectedAmount = ""
                                        // Highlighted Selected Payment
                                        for (item in paymentList) {
                                            item.isSelected = !(paymentQuote.id == item.id)
                                        }
                                    }
                                    // Rebinds the whole list, so every tick is redrawn from the
                                    // updated flags and the click listeners are set again.
                                    setupPaymentType(paymentList)
                                }

                        // The card area repeats the button's select and deselect logic, so tapping
                        // either one has the same effect.
                        itemView.findViewById<ConstraintLayout>(R.id.payment_selection_layout)
                                .setOnClickListener {
                                    if (!paymentQuote.isSelected) {
                                        itemView.findViewById<ImageView>(R.id.selection_payment_tick).setImageDrawable(
                                                itemView.resources.getDrawable(R.drawable.ic_tick))
                                        selectedAmount = paymentQuote.price.toString()
                                        totalPaymentAmount = paymentQuote.total.toString()
                                        fromServices {
                                            cachedMotorInsurancePaymentQuote = paymentQuote
                                        }

                                        // Highlighted Selected Payment
                                        for (item in paymentList) {
                                            item.isSelected = paymentQuote.id == item.id
                                        }
                                    } else {
                                        itemView.findViewById<ImageView>(R.id.selection_payment_tick).setImageDrawable(
                                                itemView.resources.getDrawable(R.drawable.ic_tick_gray))
                                        selectedAmount = ""
                                        // Highlighted Selected Payment
                                        for (item in paymentList) {
                                            item.isSelected = !(paymentQuote.id == item.id)
                                        }
                                    }
                                    setupPaymentType(paymentList)
                                }
                    }
                },
                {},
                {}, GridLayoutManager(context, 2))
    }

    /** GetQuote Input Spinner View **/
    private fun setupQuoteInputSelectionSpinner(title: String, quoteInputSelectionList: List<MotorInsuranceDataQuoteInputOptions>? = null) {
        // Display labels are collected here in list order, so label i matches option i when the
        // spinner reports a pick.
        var displayArray = arrayOf<String>()
        quoteInputSelectionList?.apply {
            // A null or empty option list returns early, and the dropdown is not set up.
            if (isEmpty()) {
                return
            }
        } ?: return
        quoteInputSelectionList.map {
            // map is used only for its side effect of appending one label per option. The same
            // language flag picks EN or SW, and a missing label throws.
            displayArray += if (fromServices(MotorInsurancePurchaseFragmentSetupQuoteInputSelectionSpinner)) it.label!!.EN!! else it.label!!.SW!!
        }
        view!!.findViewById<CaptionedDropDown>(R.id.get_quote_selection)
                .setupSpinner(title,
                        title,
                        quoteInputSelectionList,
                        displayArray) { title, item ->
                    selectedInputValue = item.value ?: ""
                    selectedVehicleUsage = title
                }
    }

    /** Rx API Calls **/
    private fun apiGetQuoteDetails() {
        Log.d("TAG", "selectedVehicleRegistrationNumber> $selectedVehicleRegistrationNumber")
        Log.d("TAG", "inoutName> $selectedInputName")
        Log.d("TAG", "inoutValue> $selectedInputValue")

        // The request is built from the current field values when this runs. The trailing lambda
        // calls this function again, so a repeat rebuilds the request from the fields at that
        // moment.
        doAPICall(requireActivity(),
                view!!.findViewById<RelativeLayout>(R.id.loading_insurance_vehicle_registration),
                false,
                false,
                fromServices {
                    MotorInsuranceInteractor(api, preferences).getQuote(selectedVehicleRegistrationNumber, selectedInputName, selectedInputValue)
                },
                {
                    // A response with payment quotes moves forward only when it also has a status.
                    // A response with neither quotes nor a code changes nothing.
                    if (it.paymentQuote != null) {
                        listPaymentQuote = it.paymentQuote
                        if (it.status != null) {
                            if (isSelectedVehicle) {
                                // The title passed here is replaced on screen, because goTo's
                                // PURCHASE branch renders the payment-type toolbar.
                                goTo(MotorInsuranceVehicleRegistrationStep.PURCHASE, MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, R.string.motor_ins_get_quote_input)
                            } else {
                                goTo(MotorInsuranceVehicleRegistrationStep.VEHICLE_CONFIRMATION, MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, R.string.motor_ins_confirm_purchase)
                            }

                            listPaymentQuote?.apply {
                                // The grid is filled after the flip, from the quotes just stored
                                // in listPaymentQuote.
                                setupPaymentType(this)
                            }
                        }
                    } else if (it.code != null) {
                        // A 410 code gives new input definitions, and the input screen is rebuilt
                        // for them, with REGISTRATION recorded as the back target.
                        if (it.code == 410) {
                            motorInsuranceDataQuote = it.data
                            goTo(MotorInsuranceVehicleRegistrationStep.GET_QUOTE_INPUT_SELECTION, MotorInsuranceVehicleRegistrationStep.REGISTRATION, R.string.motor_ins_get_quote_input)
                        }
                    }
                },
                { msg ->
                    requireContext().showAPIResponseDialog(msg, true, true, API_RESPONSE_TYPE.FAILURE)
                }) {
            apiGetQuoteDetails()
        }
    }

    private fun apiCalculateFee() {
        doAPICall(requireActivity(),
                view!!.findViewById<RelativeLayout>(R.id.loading_insurance_vehicle_registration),
                false,
                false,
                fromServices {
                    // Sends selectedAmount with an empty PIN. The response body is not used, and
                    // success only moves the flow to confirmation.
                    MotorInsuranceInteractor(api, preferences).calculateFee(amount = selectedAmount, pin = "")
                },
                {
                    goTo(MotorInsuranceVehicleRegistrationStep.CONFIRMATION, MotorInsuranceVehicleRegistrationStep.PURCHASE, R.string.motor_ins_confirm_purchase)
                },
                { msg ->
                    requireContext().showAPIResponseDialog(msg, true, true, API_RESPONSE_TYPE.FAILURE)
                }) {
            // The trailing lambda calls this function again, so a repeat reads the current
            // selectedAmount.
            apiCalculateFee()
        }
    }

    /**
     * PIN used by the payment call. The biometric callback writes it, and the two API methods
     * below overwrite it with the PIN view's text when that view exists.
     */
    var codeText = ""

    private fun apiPayment() {
        // A typed PIN in the view takes precedence. The earlier codeText is kept only when the
        // view lookup returns null.
        codeText = if (view!!.findViewById<PinSubmission>(R.id.purchase_pin) != null) {
            view!!.findViewById<PinSubmission>(R.id.purchase_pin).text
        } else {
            codeText
        }
        fromServices { cachedMotorInsurancePaymentQuote }
        // The greeting uses the customer's name when the services title lookup is non-empty, and a
        // generic greeting otherwise.
        val userName = if (fromServices(MotorInsurancePurchaseApiPaymentDialogTitle).isNotEmpty()) {
            String.format(resources.getString(R.string.dear_customer_name), fromServices(MotorInsurancePurchaseApiPaymentDialogTitleName))
        } else {
            resources.getString(R.string.dear_customer)
        }
        val ref: String? = fromServices(MotorInsurancePurchaseApiPaymentReferenceNumber)
        doAPICall(requireActivity(),
                view!!.findViewById(R.id.loading_insurance_vehicle_registration) as RelativeLayout,
                false,
                false,
                fromServices {
                    // Pays the amount held in totalPaymentAmount. For the example above, that is
                    // "15500" with the PIN in codeText. A null reference is sent as an empty
                    // string.
                    MotorInsuranceInteractor(api, preferences).payment(totalPaymentAmount, codeText, referenceNumber = ref
                            ?: "")
                },
                {
                    val response = it
                    // A services hook runs first, then the result dialog shows the server message,
                    // or a generic retry text when the message is null.
                    fromServices(MotorInsurancePurchaseApiPayment)
                    MotorInsuranceConfirmDialog(requireContext(), response.message
                            ?: getString(R.string.something_went_wrong_please_try_again), userName).show()
                },
                { msg ->
                    val message = when {
                        msg.contains("you have entered incorrect password") -> getString(R.string.motor_invalid_pin_first)
                        msg.contains("Second Invalid PIN Entry") -> getString(R.string.motor_invalid_pin_second)
                        else -> msg
                    }
                    requireContext().showAPIResponseDialog(message, true, true, API_RESPONSE_TYPE.FAILURE)
                }) {
            apiPayment()
        }
    }

    private fun apiMyRegistrationDetails() {
        // Takes the PIN the same way as apiPayment, so the registration step and the payment that
        // follows use the same codeText.
        codeText = if (view!!.findViewById<PinSubmission>(R.id.purchase_pin) != null) {
            view!!.findViewById<PinSubmission>(R.id.purchase_pin).text
        } else {
            codeText
        }

        // The registration request is built around the session token the services supply.
        val userInfoParameters = UserInfoParameters(fromServices(MotorInsurancePurchaseApiMyRegistrationDetailsSessionToken))
        doAPICall(requireActivity(),
                view!!.findViewById<RelativeLayout>(R.id.loading_insurance_vehicle_registration),
                false,
                false,
                fromServices(MotorInsurancePurchaseApiMyRegistrationDetailsRequest(userInfoParameters)),
                { response: TigoappSelfCareResponse ->
                    if (response.mResponse != null) {
                        // Payment continues only when the response carries mResponse. Otherwise
                        // the flow stops silently on this screen.
                        apiPayment()
                    }
                },
                MotorInsurancePurchaseApiMyRegistrationDetailsHandler) { response ->
            apiMyRegistrationDetails()
        }
    }

    /**
     * Renders the terms PDF into terms_layout, zoomable up to four times. Load results come back
     * through the listener methods of this fragment.
     */
    fun loadTermsAndConditions() {
        try {
            // The loader is shown before the load starts. onFileLoaded or one of the error
            // callbacks hides it again.
            loaderVisibility(true)
            val pdfPath: String? = fromServices(MotorInsurancePurchaseLoadTermsPdfFilePath)
            PdfViewer.Builder(view!!.findViewById<FrameLayout>(R.id.terms_layout)).view(PdfViewerRecyclerView(requireContext()))
                    .setMaxZoom(4f)
                    .setZoomEnabled(true)
                    .setOnErrorListener(this)
                    .setOnLoadFileListener(this)
                    .setOnPageChangedListener(this)
                    .build()
                    .load(pdfPath!!)
        } catch (e: Exception) {
            // If the PDF cannot be started, the loader is hidden and the user returns to
            // confirmation with the default purchase title. Because isPdfLoaded stays false, the
            // next visit tries again.
            loaderVisibility(false)
            goTo(MotorInsuranceVehicleRegistrationStep.CONFIRMATION, MotorInsuranceVehicleRegistrationStep.PURCHASE)
        }
    }

    private fun loaderVisibility(isVisible: Boolean) {
        // One loading overlay serves the whole terms load, switched between visible and gone.
        view!!.findViewById<RelativeLayout>(R.id.purchase_loading_insurance).visibility =
                if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onPageChanged(currentPage: Int, totalPages: Int) {
    }
    override fun onFileLoaded(file: File) {
        // Marks the PDF as loaded, so later visits to the terms step skip loadTermsAndConditions.
        isPdfLoaded = true
        loaderVisibility(false)
    }

    override fun onFileLoadError(error: Exception) {
        // A load failure leaves isPdfLoaded false, so the next visit to terms retries. Only the
        // loader is hidden and the trace printed.
        loaderVisibility(false)
        error.printStackTrace()
    }

    override fun onAttachViewError(e: Exception) {
        // Attach failures are handled like load failures: the loader is hidden and the user stays
        // on the terms screen.
        loaderVisibility(false)
        e.printStackTrace()
    }

    override fun onPdfRendererError(e: IOException) {
        // Renderer I/O failures hide the loader, so the screen does not keep spinning.
        loaderVisibility(false)
        e.printStackTrace()
    }

}
