/*
 * Runs a corporate expense screen where a user files either a payment requisition or a retirement
 * of an earlier expense, then confirms it with a four-digit PIN or biometrics before it is sent to
 * the server. One ViewFlipper shows four pages (menu, input, bank selection, confirmation); goTo
 * switches the page, sets the back target and toolbar title through setNavigationTitle, and then
 * prepares that page. Form values live in private fields that renderError fills, while initiator
 * lists, bank lists, the chosen bank, the chosen initiator and the payment mode are kept in the
 * services caches reached through fromServices, so they survive moves between pages. Network calls
 * go through doAPICall, and each one reruns itself after a token refresh. A receipt picked from
 * the device is read fully into memory and sent as Base64 text with a PDF or JPEG type.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseDetails
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiator
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.formatAmountWithComma
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.CaptionedDropDown
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.main.malipo.corporateExpenseManagement.CorporateExpenseStep.*
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.api.doAPICall
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * This fragment is also the click listener for every button wired in initOnClick, so all user
 * actions arrive in onClick and are dispatched by view id.
 */
class CorporateExpenseManagementFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    View.OnClickListener {

    /**
     * Restores saved view state with the shared deserializer for this state type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = DeserializeChapChapViewState

    /**
     * Ignores any saved state and returns the single lazily created presenter, so repeated calls
     * share one instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    private val tiledPresenter: PlanPresenter
        by lazy { PlanPresenter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_corporate_expense_management, container, false)
    }

    /**
     * initOnClick needs the inflated view, so it runs here and not in onCreateView. The initiator
     * placeholder must be set before the first goTo, because renderError and the input page
     * compare chooseInitiator with this same string to mean that nothing is chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClick()
        chooseInitiator = getString(R.string.select_drop_down_empty)
        goTo(CORPORATE_EXPENSE_MENU)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the toolbar with the title the current step last set, because another screen may
        // have changed the toolbar while this one was paused.
        renderToolbar(titleId)
    }

    private var selectedPaymentMode: String? = null
    private var selectedBank: ResponseExpenseBank? = null
    var expenseInitaitorList: List<ResponseExpenseInitiator>? = null
    /**
     * True for a requisition and false for a retirement. The title, validation, input layout,
     * summary and choice of API call all read it, so it must be set before
     * goTo(CORPORATE_EXPENSE_INPUT).
     */
    private var isRequisition = false
    /**
     * Payment mode code sent to the server. It is 0 after clearAllInput, 1 for the default mode, 2
     * for bank transfer and 3 for the other-network option, as set in onPaymentModeSelected. The
     * input page forces it to 2 when it finds a cached bank.
     */
    private var selectedPaymentId: Int = 0
    private var selectedStatusId: Int = 0
    private var expenseDetails: ResponseExpenseDetails? = null

    /**
     * Built lazily on the first goTo, after the view exists, because view!! would throw any
     * earlier. The keys are the enum names that goTo passes to goToFlipper, so a step missing from
     * this map has no page.
     */
    private val steps: Map<String, View> by lazy {
        mapOf(
            CorporateExpenseStep.CORPORATE_EXPENSE_MENU.name
                    to view!!.findViewById<LinearLayout>(R.id.corporate_expense_flipper_menu),
            CorporateExpenseStep.CORPORATE_EXPENSE_INPUT.name
                    to view!!.findViewById<View>(R.id.corporate_expense_flipper_input),
            CorporateExpenseStep.CORPORATE_EXPENSE_CONFIRMATION.name
                    to view!!.findViewById<View>(R.id.corporate_expense_flipper_confirmation),
            CorporateExpenseStep.BANK_SELECTION.name
                    to view!!.findViewById<View>(R.id.corporate_expense_flipper_bank_selection)
        )
    }

    /**
     * Toolbar title resource, replaced by setNavigationTitle on every step change and redrawn by
     * renderToolbar.
     */
    var titleId: Int? = R.string.corporate_expense_management_caption

    private var currentStep: CorporateExpenseStep = CORPORATE_EXPENSE_MENU

    /**
     * Where back navigation leads. It is EMPTY on the menu, and then onBackPressed leaves the
     * event to the superclass.
     */
    private var previousStep: CorporateExpenseStep = EMPTY

    /**
     * Confirmation text, rebuilt every time the confirmation page opens.
     */
    private var recipientDescription: String = ""

    private var selectedPaymentTitle: String = ""

    /**
     * Raw label last picked in the payment mode drop-down. onPaymentModeSelected matches it
     * against resource strings, and initSpinner uses it to preselect the drop-down.
     */
    private var spinnerPaymentOptionSelection: String = ""

    private var amount: String = "0.0"

    /**
     * Company-side amount, used only for retirements. It is compared with amount to choose between
     * retirement and claim wording.
     */
    private var amountByCompany: String = "0.0"

    private var reason: String = ""

    private var accountNumber: String = ""

    /**
     * Display name of the chosen initiator, or the placeholder string while none is chosen.
     */
    private var chooseInitiator: String = ""

    private var paymentMode: String = ""

    private var selectedRequestedMSISDN: String = ""

    /**
     * ID text of the chosen initiator. It is empty when none is chosen, and then the requisition
     * request sends null.
     */
    private var initiatorId: String = ""

    private var mfsTransactionId: String = ""

    /**
     * Shown in the summary dialog. It stays "0" until a create call returns an ID.
     */
    private var expenseId: String = "0"

    /**
     * Request code used both to launch the file picker and to match its result in
     * onActivityResult. clearAllInput sets it to 0, but both sides read this field, so they always
     * agree.
     */
    private var selectedImageCode = 100

    /**
     * Type label of the chosen receipt, "PDF" or "JPEG". It is set in onActivityResult and sent
     * with retirement requests.
     */
    private var selectedImageType = ""

    /**
     * Base64 content of the chosen receipt. It is empty until a file is picked.
     */
    private var selectedImageData = ""

    private var selectedImageFileName = ""

    /**
     * Fills both drop-downs each time the input page opens without a cached bank. Payment modes
     * come from a string array resource and initiators from the services cache. If that cache is
     * still null or empty, setupInitiatorSpinner returns early and the initiator drop-down is left
     * as it was.
     */
    private fun initSpinner() {

        val paymentModeRes = resources.getStringArray(R.array.corporate_expense_payment_mode_array)
        this.setupPaymentModeSpinner(paymentModeRes.toList(), spinnerPaymentOptionSelection)

        val list = fromServices { cachedExpenseInitaitorList }

        val spinner: CaptionedDropDown = view!!.findViewById(R.id.expense_choose_initiator)
        this.setupInitiatorSpinner(R.string.corporate_choose_initiator, list, spinner, chooseInitiator)
    }

    /**
     * All these buttons are in the one inflated layout, so they are found even while their flipper
     * page is hidden.
     */
    private fun initOnClick() {
        view!!.findViewById<Button>(R.id.btn_payment_requisition).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_retirement).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_status_of_request).setOnClickListener(this)

        view!!.findViewById<Button>(R.id.choose_bank).setOnClickListener(this)

        view!!.findViewById<Button>(R.id.expense_btn_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.expense_btn_cancel).setOnClickListener(this)

        view!!.findViewById<Button>(R.id.confirm).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.upload_receipt).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.cancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both cancel buttons leave this screen for the fragment named by
            // api_name_malipo_fragment.
            R.id.expense_btn_cancel -> { navigateToFragment(R.string.api_name_malipo_fragment, true) }
            R.id.cancel -> { navigateToFragment(R.string.api_name_malipo_fragment, true) }
            // The mode is set before the form is cleared and the page changes, because
            // setNavigationTitle picks the input title from it and the input page shows or hides
            // the company amount by it.
            R.id.btn_payment_requisition -> {
                isRequisition = true
                clearAllInput()
                clearAllErrors()
                goTo(CORPORATE_EXPENSE_INPUT)
            }
            R.id.btn_retirement -> {
                isRequisition = false
                clearAllInput()
                clearAllErrors()
                goTo(CORPORATE_EXPENSE_INPUT)
            }
            R.id.choose_bank -> {goTo(BANK_SELECTION)}
            // Moves on only when renderError reports no problems. renderError also copies the form
            // into the fields that the confirmation page and the API calls read.
            R.id.expense_btn_next -> {if (!renderError()) goTo(CORPORATE_EXPENSE_CONFIRMATION)}
            R.id.confirm -> {
                view!!.findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).clearErrors()
                when {
                    // The PIN must be exactly four characters; otherwise a message is added and
                    // nothing is sent.
                    view!!.findViewById<PinSubmission>(R.id.pin).text.length != 4 ->
                        view!!.findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).addStringMessage(getString(R.string.error_pin))
                    else -> {
                        // The cached bank is dropped before sending, so a later form does not
                        // start with it preselected.
                        fromServices { cachedCorporateExpenseBank = null }
                        if (isRequisition) { apiCreateExpenseRequest() }
                        else { apiCreateExpenseRetirement() }
                    }
                }
            }
            R.id.upload_receipt -> {
                // Uses selectedImageCode as the request code so onActivityResult can recognise the
                // answer.
                startActivityForResult(getFileChooserIntentForImageAndPdf(), selectedImageCode)
            }
            // Fetches the expense list. On success that call resets to the menu and opens the
            // status screen.
            R.id.btn_status_of_request -> { apiGetExpenseList() }
        }
    }

    /**
     * Back moves to the page that setNavigationTitle recorded, for example from confirmation back
     * to input. On the menu previousStep is EMPTY and the superclass decides.
     */
    override fun onBackPressed(): Boolean =
        if (previousStep != EMPTY) {

            goTo(previousStep)
            true
        }
        else super.onBackPressed()

    /**
     * Current device time in the default locale and time zone, day, month and year first, for the
     * summary dialog.
     */
    fun getFormattedDate(): String {
        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        return sdf.format(Date())
    }

    /**
     * Copies every input into the fragment's fields, then checks them and returns true when at
     * least one rule fails, adding a message and highlighting the field for each failure. Amount
     * limits come from the cached parameters, with one range for the main amount and one for the
     * company amount. Rules tied to a payment mode apply only to that mode: bank and account
     * number for id 2, and a valid phone number plus, when its field is shown, a transaction id
     * for id 3.
     */
    private fun renderError(): Boolean {

        // The error box is shown first and only emptied below, so an earlier run's messages
        // disappear even when this run finds nothing.
        view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error).show()
        amount = view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount).text
        amountByCompany = view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company).text
        reason = view!!.findViewById<CaptionedSubmission>(R.id.expense_reason).text
        accountNumber = view!!.findViewById<CaptionedSubmission>(R.id.account_number).text
        selectedRequestedMSISDN = view!!.findViewById<CaptionedSubmission>(R.id.enter_other_network).text
        mfsTransactionId = view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).text
        val rangeInputValid: ValidAmountRange = fromServices { parameters.corporateExpenseAmountRange }
        val rangeCompanyInoutValid: ValidAmountRange = fromServices { parameters.corporateExpenseCompanyAmountRange }
        val validateAmountBetween: Validator<Double> = AmountValidator().withRange(rangeInputValid)
        val validateCompanyAmountBetween: Validator<Double> = AmountValidator().withRange(rangeCompanyInoutValid)
        val phoneNumberValidatableData: Parameters = fromServices { parameters }
        val validatePhoneNumber: Validator<String> = PhoneNumberValidator(phoneNumberValidatableData)
        var hasError = false
        // All messages and highlights are reset before checking, so only the current problems
        // remain.
        view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error).clearErrors()
        view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.expense_reason)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.enter_other_network)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.account_number)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)

        // An empty amount gets the generic message. A non-empty one is parsed and checked against
        // the configured range. For example, if the range were 1000 to 5000000, "500" would fail
        // and the message would be formatted with those two limits.
        if (amount.isEmpty()) {

            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_invalid_amount))
            view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount)
                .findViewById<EditText>(R.id.input).setBackgroundError("E")
            hasError = true
        }
        else {
            val validateAmount = validateAmountBetween.validate(amount.toDouble()).valid!!
            if (!validateAmount) {

                val format = String.format(getString(R.string.error_corporate_invalid_amount), rangeInputValid.minimum, rangeInputValid.maximum)

                view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error).addStringMessage(format)
                view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount)
                    .findViewById<EditText>(R.id.input).setBackgroundError("E")
                hasError = true
            }
        }

        if (reason.isEmpty()) {
            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_corporate_invalid_reason))
            view!!.findViewById<CaptionedSubmission>(R.id.expense_reason)
                .findViewById<EditText>(R.id.input).setBackgroundError(getString(R.string.error_invalid_amount))
            hasError = true
        }

        // Bank transfer needs a bank picked on the bank selection page; selectedBank is filled
        // there or read back from the cache by the input page.
        if (selectedPaymentId == 2 && selectedBank == null) {
            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_corporate_invalid_bank))
            view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setBackgroundError("E")
            hasError = true
        }

        if (selectedPaymentId == 2 && accountNumber.isEmpty()) {
            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_corporate_invalid_account_number))
            view!!.findViewById<CaptionedSubmission>(R.id.account_number)
                .findViewById<EditText>(R.id.input).setBackgroundError("E")
            hasError = true
        }

        // An empty number fails without calling the validator. Otherwise PhoneNumberValidator,
        // built from the cached parameters, decides.
        if (selectedPaymentId == 3 && (selectedRequestedMSISDN.isEmpty() || !validatePhoneNumber.validate(selectedRequestedMSISDN).valid!!)) {
            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_corporate_invalid_request_msisdn))
            view!!.findViewById<CaptionedSubmission>(R.id.enter_other_network)
                .findViewById<EditText>(R.id.input).setBackgroundError("E")
            hasError = true
        }

        // The transaction id is required only while its field is visible, and
        // onPaymentModeSelected shows it only for retirements.
        if (selectedPaymentId == 3 && view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).isShown && mfsTransactionId.isEmpty()) {
            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_corporate_invalid_transaction_id))
            view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id)
                .findViewById<EditText>(R.id.input).setBackgroundError("E")
            hasError = true
        }

        // An initiator must be picked; the placeholder string means none was.
        if (chooseInitiator == getString(R.string.select_drop_down_empty)) {
            view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                .addStringMessage(getString(R.string.error_corporate_invalid_change_initiator))
            hasError = true
        }

        // For retirements only, the company amount must be present and within its own range. When
        // it is in range, the method returns at once with the result of the earlier checks. When
        // it is empty or out of range, the field is marked and hasError is set.
        if (!isRequisition) {

            if (amountByCompany.isEmpty()) {
                view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error)
                    .addStringMessage(getString(R.string.error_corporate_invalid_company_amount))
                view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company)
                    .findViewById<EditText>(R.id.input).setBackgroundError("E")
            } else if (amountByCompany.isEmpty()) {
                return hasError
            } else {
                val validateBy = validateCompanyAmountBetween.validate(amountByCompany.toDouble()).valid!!
                if (validateBy) {
                    return hasError
                }

                val format = String.format(getString(R.string.error_corporate_range_invalid_company_amount), rangeCompanyInoutValid.minimum, rangeCompanyInoutValid.maximum)

                view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error).addStringMessage(format)
                view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company)
                    .findViewById<EditText>(R.id.input).setBackgroundError("E")
            }
            hasError = true
        }

        return hasError
    }

    /**
     * Builds the summary shown after a successful submission. Payment mode and initiator name come
     * from the services cache and the time from getFormattedDate, and amounts get the currency
     * label and thousand separators. Retirements list both the spent and the company amounts,
     * requisitions only the requested amount. The cached bank is dropped so the next form starts
     * without one.
     */
    private fun showTransactionDialog(transactionMessage: String? = null) {

        val currency = getString(R.string.tsh) + " "

        val summaryMap = mutableMapOf(
            SummaryField.PAYMENT_MODE to fromServices { cachedCorporateExpensePaymentMode },
            SummaryField.TRANSACTION_DATE_TIME to getFormattedDate(),
            SummaryField.INITIATOR_NAME to fromServices { cachedCorporateExpenseInitiator?.initiatorName ?: "" }
        )

        if (!isRequisition) {

            summaryMap[SummaryField.AMOUNT_SPENT] = currency + amount.formatAmountWithComma(true)
            summaryMap[SummaryField.AMOUNT_BY_COMPANY] = currency + amountByCompany.formatAmountWithComma(true)
        }
        else {
            summaryMap[SummaryField.AMOUNT_REQUESTED] = currency + amount.formatAmountWithComma(true)
        }

        summaryMap[SummaryField.EXPENSE_ID] = expenseId

        fromServices { cachedCorporateExpenseBank = null }

        // The dialog is shown through the main activity with the response message and this
        // screen's summary.
        this.inMainActivity {

            showDialog(
                TransactionConfirmDialog(
                    requireContext(),
                    summaryMap,
                    transactionMessage,
                    titleId = R.string.dear_customer_title
                )
            )
        }

        fromMainActivity { hideKeyboard() }
    }

    /**
     * Switches the flipper to the given step and prepares it. setNavigationTitle runs first so
     * that titleId and previousStep match the new step before the flipper and toolbar use them.
     * Each branch below then does its own page setup; steps without a branch only change the page.
     */
    private fun goTo(currentStep: CorporateExpenseStep) {

        this.currentStep = currentStep
        setNavigationTitle()

        goToFlipper(steps, currentStep.name, titleId, view!!.findViewById<ViewFlipper>(R.id.corporate_expense_flipper))
        renderToolbar(titleId)

        when (currentStep) {
            // Entering the menu drops the cached bank, loads initiators once if their cache is
            // empty, and wipes the form.
            CORPORATE_EXPENSE_MENU -> {
                fromServices { cachedCorporateExpenseBank = null }
                if (fromServices { cachedExpenseInitaitorList == null }) { apiGetInitiatorList() }
                clearAllInput()
            }
            BANK_SELECTION -> {

                // The list is set up only when the bank cache is filled; apiGetBankList fills it
                // once bank transfer is chosen. Each row is a radio button, checked when its bank
                // equals selectedBank.
                if (fromServices { cachedExpenseBankList } != null) {

                    view!!.findViewById<RecyclerView>(R.id.filterable_banks_list)
                        .setup(fromServices { cachedExpenseBankList } ?: emptyList(),
                            R.layout.bank_item,
                            { itemView, bank ->
                                itemView.findViewById<RadioButton>(R.id.radio).let {
                                    it.text = bank.bankName
                                    it.isChecked = bank == selectedBank
                                    // Picking a bank stores it here and in the services cache,
                                    // then returns to previousStep, which is the input page; the
                                    // input branch reads the cache back.
                                    it.setOnClickListener {
                                        selectedBank = bank
                                        fromServices { cachedCorporateExpenseBank = bank }
                                        goTo(previousStep)
                                    }
                                }
                            },
                            { })
                }
            }
            CORPORATE_EXPENSE_INPUT -> {

                // A cached bank means the user came back from bank selection. The mode is then
                // forced to bank transfer (id 2), its rows are shown and the account number typed
                // earlier is restored. Otherwise the drop-downs are rebuilt and the last chosen
                // mode title is reselected.
                selectedBank = fromServices { cachedCorporateExpenseBank }
                if (selectedBank != null) {
                    Log.d("Test", "Corporate : Bank -> ${selectedBank?.bankName} ")

                    view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setText(selectedBank!!.bankName ?: "")
                    selectedPaymentId = 2
                    spinnerPaymentOptionSelection = getString(R.string.corporate_expense_bank_transfer)
                    view!!.findViewById<CaptionedDropDown>(R.id.expense_payment_mode).setValue(spinnerPaymentOptionSelection)
                    view!!.findViewById<CaptionedSubmission>(R.id.account_number).setText(accountNumber)
                    view!!.findViewById<LinearLayout>(R.id.expense_content_other_network).hide()
                    view!!.findViewById<LinearLayout>(R.id.expense_content_bank_transfer).show()
                    if (!isRequisition) {
                        view!!.findViewById<LinearLayout>(R.id.layout_upload_receipt).show()
                        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).show()
                    }
                }
                else {

                    initSpinner()
                    if (selectedPaymentTitle.isNotEmpty()) {
                        view!!.findViewById<CaptionedDropDown>(R.id.expense_payment_mode).setValue(selectedPaymentTitle)
                    }
                }

                // Restores the chosen initiator in its drop-down unless it is still the
                // placeholder.
                if (chooseInitiator != getString(R.string.select_drop_down_empty)) {
                    view!!.findViewById<CaptionedDropDown>(R.id.expense_choose_initiator).setValue(chooseInitiator)
                }
                view!!.findViewById<CaptionedSubmission>(R.id.enter_other_network).setMaxLength(13)

                // Requisitions ask for one amount. Retirements ask for the amount spent plus the
                // company amount.
                if (isRequisition) {
                    view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount).setCaption(getString(R.string.corporate_enter_amount))
                    view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company).hide()
                    view!!.findViewById<LinearLayout>(R.id.layout_upload_receipt).hide()
                }
                else {
                    view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount).setCaption(getString(R.string.corporate_enter_amount_spent))
                    view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company).show()
                }
                // This check runs after the branch above, so the final visibility of the receipt
                // row depends only on whether a bank is selected.
                if (selectedBank != null) {
                    view!!.findViewById<LinearLayout>(R.id.layout_upload_receipt).show()
                    view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setText(selectedBank!!.bankName ?: "")
                } else {
                    view!!.findViewById<LinearLayout>(R.id.layout_upload_receipt).hide()
                }
                // Shows the picked receipt's name, or hides the label when no file was picked.
                if (selectedImageFileName.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.upload_receipt_file_name).show()
                    view!!.findViewById<TextView>(R.id.upload_receipt_file_name).setText(selectedImageFileName)
                }
                else {
                    view!!.findViewById<TextView>(R.id.upload_receipt_file_name).hide()
                }
            }
            // The PIN box is emptied on every entry. For a retirement the description shows the
            // difference between the amounts: spent 30000 and company 50000 gives the retirement
            // wording with 20000.0, while spent 70000 and company 50000 gives the claim wording
            // with 20000.0. renderError has already copied both amounts before this page opens.
            CORPORATE_EXPENSE_CONFIRMATION -> {

                view!!.findViewById<PinSubmission>(R.id.pin).setText("")
                recipientDescription = if (isRequisition) {
                    val format = getString(R.string.corporate_expense_payment_description)
                    String.format(format, amount.formatAmountWithComma(true))
                } else {
                    if (amount.toDouble() <= amountByCompany.toDouble()) {
                        val retirementResult = amountByCompany.toDouble() - amount.toDouble()
                        val format = getString(R.string.corporate_expense_retirement_description)
                        String.format(format, retirementResult.toString().formatAmountWithComma(true))
                    } else {
                        val claimResult = amount.toDouble() - amountByCompany.toDouble()
                        val format = getString(R.string.corporate_expense_claim_description)
                        String.format(format, claimResult.toString().formatAmountWithComma(true))
                    }
                }
                view!!.findViewById<TextView>(R.id.recipient_description).setText(recipientDescription)
                view!!.findViewById<CaptionedConfirmView>(R.id.initiator_name).setValue(fromServices { cachedCorporateExpenseInitiator?.initiatorName ?: "" })
                // The biometric prompt is offered every time the confirmation page is entered.
                biometricAuthentication()
            }
            else -> {}
        }
    }

    /**
     * Hands the biometric and PIN layouts to BiometricDialogUtil; both must exist in the view, or
     * the !! throws. A successful biometric check submits the same way the confirm button does but
     * without the PIN length check. A failure leaves for the fragment named by
     * api_name_malipo_fragment, and the cancel and default-PIN callbacks do nothing.
     */
    private fun biometricAuthentication() {

        val biometricPinLayout = view?.findViewById<View>(R.id.biometric_pin_layout)

        val confirmPinLayout = view?.findViewById<LinearLayout>(R.id.confirm_pin_layout)

        val biometricAuthenticationSuccess: (String) -> Unit = {

            fromServices { cachedCorporateExpenseBank = null }

            if (isRequisition) { apiCreateExpenseRequest() }
            else { apiCreateExpenseRetirement() }
        }

        BiometricDialogUtil(
            requireContext(),
            biometricPinLayout!!,
            confirmPinLayout!!,
            onBiometricDialogSuccess = biometricAuthenticationSuccess,
            onBiometricDialogFailure = {
                navigateToFragment(
                    R.string.api_name_malipo_fragment,
                    true
                )
            },
            onDefaultPin = {},
            onBiometricCancel = {}
        )
    }

    /**
     * Records the back target and toolbar title for each step. The menu has no previous step, bank
     * selection and confirmation go back to input, and input goes back to the menu. The
     * confirmation title uses the same spent-versus-company comparison as the description, so both
     * amounts must already hold numbers; requisitions short-circuit before any parse.
     */
    private fun setNavigationTitle() { when (currentStep) {
        CORPORATE_EXPENSE_MENU -> { previousStep = EMPTY
                                    titleId = R.string.corporate_expense_management_caption}
        BANK_SELECTION -> { previousStep = CORPORATE_EXPENSE_INPUT
                                    titleId = R.string.choose}
        CORPORATE_EXPENSE_INPUT -> { previousStep = CORPORATE_EXPENSE_MENU
                                    titleId = if (isRequisition) { R.string.corporate_expense_payment_requistion }
                                                        else { R.string.corporate_expense_retirement }}
        CORPORATE_EXPENSE_CONFIRMATION -> { previousStep = CORPORATE_EXPENSE_INPUT
                                    titleId = when {
                                        isRequisition -> R.string.corporate_expense_confirm_requisition
                                        amount.toDouble() <= amountByCompany.toDouble() -> { R.string.corporate_expense_confirm_retirement_retirement }
                                        else -> R.string.corporate_expense_confirm_retirement_claim
                                    }}
        else -> {}
    }
    }

    /**
     * Fetches the bank list and only caches it; nothing is redrawn, and the bank selection page
     * reads the cache when it opens. On error a failure dialog shows the server text, or a generic
     * message when that text is empty. After a token refresh the call reruns itself.
     */
    private fun apiGetBankList() {

        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loading_corporate_expense),
            apiSuccessResponse = {
                fromServices { cachedExpenseBankList = it.bankList }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiGetBankList()
            },
            apiRequest = fromServices { ExpenseInteractor(api, preferences).expenseBankList() }
        )
    }

    /**
     * Works the same way for initiators. initSpinner picks up the cached list the next time the
     * input page opens without a cached bank.
     */
    private fun apiGetInitiatorList() {

        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loading_corporate_expense),
            apiSuccessResponse = {
                fromServices { cachedExpenseInitaitorList = it.initiatorList }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiGetInitiatorList()
            },
            apiRequest = fromServices { ExpenseInteractor(api, preferences).expenseInitiatorList() }
        )
    }

    private fun apiCreateExpenseRequest() {

        val token = fromServices { preferences.retrieveToken() }
        val amount = this.amount.toDoubleOrNull()
        // An empty initiator id becomes null; "15" becomes 15.
        val initiatorId = if (initiatorId.isEmpty()) null else Integer.parseInt(initiatorId)
        val reason = reason
        val pin = view!!.findViewById<PinSubmission>(R.id.pin).text
        val paymentModeId = selectedPaymentId
        val bankId = selectedBank?.bankID
        val accountNumber = accountNumber
        val requestMsisdn = selectedRequestedMSISDN

        val request = CreateExpenseRequest(
            token,
            pin,
            initiatorId,
            reason,
            accountNumber,
            paymentModeId,
            amount,
            bankId,
            requestMsisdn
        )

        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loading_corporate_expense),
            apiSuccessResponse = {
                if (it.expenseID != null) {
                    expenseId = it.expenseID ?: ""
                    showTransactionDialog(it.message)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiCreateExpenseRequest()
            },
            apiRequest = fromServices { ExpenseInteractor(api, preferences).createExpenseRequest(request) }
        )
    }

    private fun apiCreateExpenseRetirement() {

        val token = fromServices { preferences.retrieveToken() }
        val requestAmount = this.amount.toDoubleOrNull()
        val spentAmount = this.amountByCompany.toDouble()
        val initiatorId = initiatorId
        val reason = reason
        val pin = view!!.findViewById<PinSubmission>(R.id.pin).text
        val paymentModeId = selectedPaymentId
        val bankId = selectedBank?.bankID
        val accountNumber = accountNumber
        val requestMsisdn = selectedRequestedMSISDN
        val transactionId = mfsTransactionId
        val imageData = selectedImageData
        val imageType = selectedImageType

        val request = CreateExpenseRetirementRequest(token, pin, initiatorId, reason, paymentModeId, requestAmount, spentAmount, accountNumber, bankId, requestMsisdn, transactionId, imageData, imageType)

        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loading_corporate_expense),
            apiSuccessResponse = {
                if (it.message != null) {
                    expenseId = it.expenseID ?: ""
                    showTransactionDialog(it.message)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiCreateExpenseRetirement()
            },
            apiRequest = fromServices { ExpenseInteractor(api, preferences).createExpenseRetirementRequest(request) }
        )
    }

    private fun apiGetOtherInitiatorList() {

        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loading_corporate_expense),
            apiSuccessResponse = {
                goTo(CorporateExpenseStep.STATUS_OF_REQUEST_CHANGE_INITIATOR)
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiGetOtherInitiatorList()
            },
            apiRequest = fromServices {
                                    ExpenseInteractor(api, preferences)
                                        .getExpenseOtherInitiatorsList(
                                        GetOtherExpenseInitiator(
                                                            preferences.retrieveToken(),
                                                            view!!.findViewById<CaptionedSubmission>(R.id.status_expense_id).text,
                                                            selectedStatusId)
                                )
            }
        )
    }

    /**
     * On success it caches the expense list, resets this screen to the menu (which clears the
     * form) and opens the status screen that reads the cache.
     */
    private fun apiGetExpenseList() {

        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loading_corporate_expense),
            apiSuccessResponse = {
                fromServices { cachedExpenseList = it.expenseDetails }
                goTo(CORPORATE_EXPENSE_MENU)
                navigateToFragment(R.string.api_name_corporate_expense_status)
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) },
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiGetExpenseList()
            },
            apiRequest = fromServices { ExpenseInteractor(api, preferences).getExpenseList() }
        )
    }

    /**
     * Turns the initiator records into a matching array of names, where a null name becomes an
     * empty string. chooseInitiator is preselected by its position; the placeholder, an empty
     * value or a name missing from the list all give -1. Picking a row stores its name, its ID
     * (empty when null) and the whole record in the services cache, from which the summary and
     * confirmation read the initiator name.
     */
    private fun setupInitiatorSpinner(
        caption: Int,
        spinnerList: List<ResponseExpenseInitiator>? = null,
        spinner: CaptionedDropDown,
        selectedValue: String? = "") {

        if (spinnerList.isNullOrEmpty()) { return }

        var initiatorList = arrayOf<String>()
        for (item in spinnerList) {
            initiatorList = initiatorList.plus(item.initiatorName ?: "")
        }
        val selectedInitiatorPosition = if (chooseInitiator.isNotEmpty() && chooseInitiator != getString(R.string.select_drop_down_empty)) { initiatorList.indexOf(chooseInitiator) } else { -1 }

        spinner.setupSpinner(getString(caption), getString(caption) , spinnerList, initiatorList, selectedInitiatorPosition) { value, result ->

            chooseInitiator = value
            initiatorId = result.initiatorID ?: ""

            fromServices { cachedCorporateExpenseInitiator = result }
        }
    }

    /**
     * Preselects selectedValue by its index, or passes null when it is empty; a label not in the
     * list gives -1. Picking a mode records its label in both title fields, then
     * onPaymentModeSelected applies it.
     */
    private fun setupPaymentModeSpinner(
        spinnerList: List<String>? = null, selectedValue: String = "") {

        if (spinnerList.isNullOrEmpty()) { return }

        var paymentMode = arrayOf<String>()

        for (item in spinnerList) { paymentMode = paymentMode.plus(item) }
        val selectedPaymentModePosition = if (selectedValue.isNotEmpty()) { paymentMode.indexOf(selectedValue) } else { null }
        val spinner: CaptionedDropDown = view!!.findViewById(R.id.expense_payment_mode)

        spinner.setupSpinner(getString(R.string.corporate_payment_mode), getString(R.string.corporate_payment_mode), spinnerList, paymentMode, selectedPaymentModePosition) { value, _ ->

            selectedPaymentTitle = value
            spinnerPaymentOptionSelection = value

            onPaymentModeSelected(spinnerList)
        }
    }

    /**
     * Maps the chosen label to a mode id and shows the matching rows. Any label other than the
     * other-network and bank transfer strings falls to id 1. The receipt row is hidden first and
     * shown again only for bank transfer in a retirement. Each branch stores its title in the
     * payment mode cache that the summary dialog reads.
     */
    private fun onPaymentModeSelected(spinnerList: List<String>) {

        val expenseContentOtherNetwork = view!!.findViewById<LinearLayout>(R.id.expense_content_other_network)
        val expenseContentBankTransfer = view!!.findViewById<LinearLayout>(R.id.expense_content_bank_transfer)
        view!!.findViewById<LinearLayout>(R.id.layout_upload_receipt).hide()

        if (expenseContentOtherNetwork != null && expenseContentBankTransfer != null) {
            when (spinnerPaymentOptionSelection) {
                // Other-network mode (id 3) shows the phone number row and drops the bank here and
                // in the cache. The transaction id is asked for only in retirements; otherwise it
                // is emptied so a value left from before is not sent.
                getString(R.string.corporate_expense_iop) -> {

                    selectedPaymentId = 3
                    selectedPaymentTitle = getString(R.string.corporate_expense_iop)
                    expenseContentOtherNetwork.show()
                    expenseContentBankTransfer.hide()
                    selectedBank = null
                    if (!isRequisition) {
                        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).show()
                    }
                    else {
                        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).hide()
                        mfsTransactionId = ""
                    }

                    fromServices { cachedCorporateExpensePaymentMode = selectedPaymentTitle }

                    fromServices { cachedCorporateExpenseBank = null }
                }
                // Bank transfer (id 2) empties the account number every time the mode is picked,
                // and fetches the bank list only when it is not yet cached.
                getString(R.string.corporate_expense_bank_transfer) -> {

                    selectedPaymentId = 2
                    selectedPaymentTitle = getString(R.string.corporate_expense_bank_transfer)
                    view!!.findViewById<CaptionedSubmission>(R.id.account_number).setText("")
                    expenseContentOtherNetwork.hide()
                    expenseContentBankTransfer.show()

                    if (!isRequisition) {
                        view!!.findViewById<LinearLayout>(R.id.layout_upload_receipt).show()
                        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).show()
                    }
                    else {
                        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).hide()
                        mfsTransactionId = ""
                    }

                    if (fromServices { cachedExpenseBankList } == null) { apiGetBankList() }

                    fromServices { cachedCorporateExpensePaymentMode = selectedPaymentTitle }
                }
                else -> {

                    selectedPaymentId = 1
                    selectedPaymentTitle = getString(R.string.corporate_expense_tigo_pesa)
                    view!!.findViewById<CaptionedSubmission>(R.id.account_number).setText("")
                    expenseContentOtherNetwork.hide()
                    expenseContentBankTransfer.hide()
                    selectedBank = null
                    view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).hide()
                    mfsTransactionId = ""

                    fromServices { cachedCorporateExpenseBank = null }

                    fromServices { cachedCorporateExpensePaymentMode = selectedPaymentTitle }
                }
            }
        }
    }

    /**
     * Hides and empties the error box and removes the highlight from every field that renderError
     * can mark, so a fresh form shows no leftover errors.
     */
    private fun clearAllErrors() {
        view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error).hide()
        view!!.findViewById<ErrorMessagesView>(R.id.corporate_expense_error).clearErrors()
        view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.expense_reason)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.enter_other_network)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
        view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setBackgroundError(null)
        view!!.findViewById<CaptionedSubmission>(R.id.account_number)
            .findViewById<EditText>(R.id.input).setBackgroundError(null)
    }

    /**
     * Resets every form field to its default and empties the visible inputs. selectedImageCode
     * becomes 0, so later picker requests and their results both use 0. The payment mode cache
     * ends up holding an empty title, because selectedPaymentTitle was reset above.
     */
    private fun clearAllInput() {

        selectedPaymentMode = null
        selectedPaymentId =  0
        selectedPaymentTitle =  ""
        selectedBank =  null

        amount =  "0.0"
        amountByCompany =  "0.0"
        reason =  ""
        accountNumber =  ""
        chooseInitiator =  getString(R.string.select_drop_down_empty)
        paymentMode =  ""
        selectedRequestedMSISDN =  ""
        initiatorId =  ""
        mfsTransactionId =  ""
        expenseId =  "0"
        selectedStatusId =  0
        expenseDetails =  null
        selectedImageCode =  0
        selectedImageType =  ""
        selectedImageData =  ""
        selectedImageFileName =  ""

        // These three views are null-checked before their text is cleared; the views further down
        // are not.
        if (view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount) != null) { view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount).setText("") }
        if (view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company) != null) { view!!.findViewById<CaptionedSubmission>(R.id.expense_enter_amount_by_company).setText("") }
        if (view!!.findViewById<CaptionedSubmission>(R.id.expense_reason) != null) { view!!.findViewById<CaptionedSubmission>(R.id.expense_reason).setText("") }
        view!!.findViewById<CaptionedSubmission>(R.id.account_number).setText("")
        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).setText("")
        view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setText("")

        view!!.findViewById<LinearLayout>(R.id.expense_content_other_network).hide()
        view!!.findViewById<LinearLayout>(R.id.expense_content_bank_transfer).hide()
        selectedBank = null

        view!!.findViewById<CaptionedSubmission>(R.id.enter_transaction_id).hide()
        mfsTransactionId = ""

        fromServices { cachedCorporateExpenseBank = null }
        fromServices { cachedCorporateExpensePaymentMode = selectedPaymentTitle }
    }

    /**
     * Handles the receipt picker result when the request code equals selectedImageCode and a URI
     * came back. A cancelled pick returns no data and leaves any earlier receipt in place. The
     * whole file is read and Base64-encoded before the name is checked, and the name is the text
     * after the last '/' of the URI path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selectedImageCode && data?.data != null) {
            val imgUrl: Uri = data.data!!
            val path: String? = imgUrl.path

            val stringPdf = getStringPdf(data.data)

            val fileName = path!!.substring(path.lastIndexOf("/") + 1)
            if (fileName.isNotEmpty()) {
                // The type comes from the content resolver's MIME type. When that is unknown, it
                // comes from the text before the first ':' in the last path segment. For
                // example, "document:42" is treated as PDF and "image:17" as JPEG.
                val fileType = fileName.split(":")[0]

                when (requireContext().contentResolver.getType(imgUrl)?.equals("application/pdf", true) ?: fileType.equals("document", true)) {
                    true -> { selectedImageType = "PDF" }
                    else -> { selectedImageType = "JPEG" }
                }

                // Replaces any earlier receipt's content and name; the label below then shows the
                // new name.
                selectedImageData = stringPdf
                selectedImageFileName = fileName

                if (fileName.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.upload_receipt_file_name).show()
                    view!!.findViewById<TextView>(R.id.upload_receipt_file_name).setText(selectedImageFileName)
                }
                else {
                    view!!.findViewById<TextView>(R.id.upload_receipt_file_name).hide()
                }

                val fileExtension = path.substringAfterLast('.', "")
                Log.d("TEST", "File Name -> $selectedImageFileName, File Extension -> $fileExtension")
                Log.d("TEST", "File Type -> $fileType")
                Log.d("TEST", "BASE64 -> $stringPdf")
            }
        }
    }

    private fun showFileChooser(onFileSelected: ((String, Int) -> Unit)? = null) {

        inMainActivity { hideKeyboard() }

        var fileType: String
        var requestCode = 0

        val imageChooserDialog = LayoutInflater
            .from(context)
            .inflate(R.layout.image_chooser_dialog, null)

        val builder = AlertDialog
            .Builder(requireContext())
            .setView(imageChooserDialog)
            .setTitle("")

        val dialog = builder.show()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.title)!!.textSize = 20.0f
        dialog.findViewById<TextView>(R.id.title)!!.setTypeface(dialog.findViewById<TextView>(R.id.title)!!.typeface, Typeface.BOLD)

        val uploadImageButton = imageChooserDialog.findViewById<Button>(R.id.upload_image)
        val uploadPdfButton = imageChooserDialog.findViewById<Button>(R.id.upload_receipt)

        uploadImageButton.setOnClickListener {
            dialog.dismiss()
            fileType = "JPEG"
            requestCode = 100
            onFileSelected?.invoke(fileType, requestCode)
        }

        uploadPdfButton.setOnClickListener {
            dialog.dismiss()
            fileType = "PDF"
            requestCode = 101
            onFileSelected?.invoke(fileType, requestCode)
        }
    }

    private fun getFileChooserIntentForImageAndPdf(): Intent {
        val mimeTypes = arrayOf("image/*", "application/pdf")
        return Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeTypes.joinToString("|"))
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    }

    private fun chooseFile(requestCode: Int) {
        val chooseFileIntent = Intent()
        var title = ""
        when (requestCode) {
            100 -> {
                chooseFileIntent.type = "image/*"
                title = "Select Receipt Image"
            }
            101 -> {
                chooseFileIntent.type = "application/pdf"
                title = "Select Receipt Pdf"
            }
        }

        chooseFileIntent.action = Intent.ACTION_GET_CONTENT

        startActivityForResult(Intent.createChooser(chooseFileIntent, title), requestCode)
    }

    /**
     * Reads every byte behind the URI into memory in 1024-byte chunks and returns them as one
     * Base64 line with NO_WRAP, so there are no line breaks. On IOException the stack trace is
     * printed and whatever was read so far is still encoded. The stream is closed in finally
     * either way.
     */
    private fun getStringPdf(filepath: Uri?): String {
        val returnVal: String
        var inputStream: InputStream? = null
        val output = ByteArrayOutputStream()
        try {
            inputStream = requireContext().contentResolver.openInputStream(filepath!!)
            val buffer = ByteArray(1024)
            var size: Int

            // read returns -1 at the end of the stream. Each pass writes only the size bytes
            // actually read, so a final partial buffer adds no stale bytes.
            while (inputStream?.read(buffer).also { size = it!! } != -1) {

                output.write(buffer, 0, size)
            }
        }
        catch (e: IOException) {
            e.printStackTrace()
        }
        finally {
            try {
                inputStream?.close()
            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val data = output.toByteArray()
        returnVal = Base64.encodeToString(data, Base64.NO_WRAP)
        return returnVal
    }
}
