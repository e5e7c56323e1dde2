/*
 * Runs a loan-service flow on one ViewFlipper whose pages are a service menu, a settle-balance
 * page, a pending-transaction list, terms, payment input and a confirmation page. onClick only
 * records the choice in currentStep, serviceStep, title and transactionDescriptionText; its common
 * tail then refreshes the recipient rows and either opens the settlement PIN dialog, starts
 * authentication, or calls goTo to flip the page. Reaching CONFIRM_PAYMENT through goTo arms
 * biometricAuthentication, which after a biometric or typed PIN picks one doAPICall wrapper by
 * serviceStep and sends the stored token with pinCode. pinCode, amountStr, outStandingAmount,
 * currentStep and previousStep are shared by the clicks, the API callbacks and onBackPressed.
 * Every view is looked up on demand, so none of these methods may run before the view is created.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.common.clickableHighLightedText
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.LoanPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.LoanTransaction
import com.cyvafen.pesa.domain.financialServices.loans.AzaniaBankStep
import com.cyvafen.pesa.domain.financialServices.loans.BUSTISHAServiceStep
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.formatAmountWithComma
import com.cyvafen.pesa.formatDate
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.api.doAPICall

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import retrofit2.HttpException

import java.io.IOException

/**
 * Acts as the click listener for the menu and action buttons wired in initClickEvents, and as an
 * RxFragment that hands the same PlanPresenter out on every createPresenter call.
 */
class AzaniaBankFragment : RxFragment<ChapChapView, ChapChapViewState>(), View.OnClickListener {

    /**
     * The amount to pay, with no thousands separators: set from a tapped pending-transaction row
     * or from the settle field on confirm. It stays null until one of those happens, and the
     * payment call sends "0" while it is null.
     */
    internal var amountStr : String? = null
    /**
     * Decides whether reaching SETTLE_BALANCE in onClick opens the settlement PIN dialog. The
     * cancel buttons and confirm clear it, so a step still at SETTLE_BALANCE does not reopen the
     * dialog. The settle button, onViewCreated and the back fallback set it again.
     */
    var showsettlementDialog: Boolean = false
    /**
     * String resource id for the toolbar caption. It is passed to goTo and renderToolbar, and null
     * means no caption id.
     */
    var title : Int? = null

    /**
     * Built on each access from the current layout. Its first read is the goTo at the end
     * of onViewCreated. It must not be read before the view exists, because the entries would then
     * be null.
     */
    private val steps get() = run {
        mapOf(
                AzaniaBankStep.SELECT_SERVICE to view?.findViewById<View>(R.id.azania_bank_menu),
                AzaniaBankStep.SETTLE_BALANCE to view?.findViewById<View>(R.id.azania_bank_settle_balance),
                AzaniaBankStep.PENDING_TRANSACTIONS to view?.findViewById<View>(R.id.azania_bank_pending_transactions),
                AzaniaBankStep.TERMS_CONDITIONS to view?.findViewById<View>(R.id.azania_bank_terms_conditions),
                AzaniaBankStep.INPUT_PAYMENT to view?.findViewById<View>(R.id.azania_bank_payment_step),
                AzaniaBankStep.CONFIRM_PAYMENT to view?.findViewById<View>(R.id.azania_bank_confirmation_step)
        )
    }
    /**
     * Starts true so the first goTo renders the toolbar even when the flipper already shows the
     * target page. goTo clears it after that first render.
     */
    private var toolbarRequiresRefreshing = true
    /**
     * String resource id written into recipient_description at the end of every onClick.
     */
    private var transactionDescriptionText = R.string.loan_bustisha_services_description
    /**
     * The initial value is only a placeholder, because onViewCreated replaces it before the first
     * goTo.
     */
    private var currentStep = AzaniaBankStep.CONFIRM_PAYMENT
    /**
     * Recorded only when onClick lands on PENDING_TRANSACTIONS or INPUT_PAYMENT, so that back from
     * CONFIRM_PAYMENT can return to that page instead of the menu.
     */
    private var previousStep = AzaniaBankStep.EMPTY


    /**
     * A 4-character PIN, either typed or decrypted from biometrics. Every request builder reads it
     * when it runs, and onViewCreated clears it.
     */
    var pinCode = ""
    var outStandingAmount = "0"
    /**
     * Chooses which request runs once authentication succeeds. EMPTY matches no branch, so nothing
     * is sent.
     */
    var serviceStep = BUSTISHAServiceStep.EMPTY

    /**
     * Supplies the function that turns a saved string back into a ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = DeserializeChapChapState

    /**
     * Inflates without attaching; the container is used only for layout parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_azania_bank, container, false)
    }

    /**
     * Binds pending transactions to the list, or shows a failure dialog through the main activity
     * when the list is null. Tapping a row stores that row's outstanding amount in amountStr,
     * shows it in the amount row and moves to CONFIRM_PAYMENT. serviceStep is still
     * PENDING_TRANSACTIONS there, so authentication then pays that amount.
     */
    private fun setupPendingTransactions(loanTranasactionList: List<LoanTransaction>?) {
        if (loanTranasactionList != null) {
            // Fails with NullPointerException if the list view is not in the current layout.
            val setupView: RecyclerView = view?.findViewById(R.id.azania_pending_transaction_list)!!
            setupView.setup<LoanTransaction>(
                loanTranasactionList,
                    R.layout.azania_bank_pending_transactions_item,
                    { row, data ->
                        row.findViewById<TextView>(R.id.transactions_balance).text =
                                data.outstandingAmount!!.formatAmountWithComma(false) + " Tsh"
                        row.findViewById<TextView>(R.id.transaction_date).text = String.format(getString(R.string.loan_bustisha_date), data.date.formatDate())
                    },
                    {
                        Log.d("test", "Test =>>>>>>>> " + it.outstandingAmount)
                        // Kept in the fragment, not on the row, because the payment request built
                        // after authentication reads amountStr.
                        amountStr = it.outstandingAmount
                        // The amount row is shown only when both an amount and the row exist.
                        // Otherwise the else branch hides it.
                        if (amountStr != null && view?.findViewById<ConstraintLayout>(R.id.amount_layout) != null) {
                            view?.findViewById<ConstraintLayout>(R.id.amount_layout)!!.visibility =
                                    View.VISIBLE
                            view?.findViewById<TextView>(R.id.amountCaptionConfirm)!!.text =
                                    amountStr!!.formatAmountWithComma(false) + " Tsh"
                        }else{
                            view?.findViewById<ConstraintLayout>(R.id.amount_layout)!!.visibility =
                                View.GONE
                        }

                        // goTo on CONFIRM_PAYMENT calls biometricAuthentication, so this tap also
                        // arms the PIN or biometric check. The title set by the
                        // pending-transactions button is kept.
                        currentStep = AzaniaBankStep.CONFIRM_PAYMENT
                        goTo(currentStep, title)
                    }
            )

        } else {
            // A null list means the response was unusable, so a generic failure dialog is shown
            // instead of an empty list.
            fromMainActivity {
                showAPIResponseDialog(
                    message = getString(
                        R.string.kyc_something_went_wrong_error_message
                    ),
                    type = API_RESPONSE_TYPE.FAILURE,
                )
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Per-view state is reset so a recreated view starts with no PIN, no amount, and the
        // settlement dialog armed.
        pinCode = ""
        // Must run after super so that view is already set, because every lookup inside it uses a
        // non-null assertion.
        initClickEvents()
        amountStr = null
        showsettlementDialog=true

        // A registered number starts at the service menu. One not registered starts on the
        // confirmation step (registering), whose goTo arms the PIN check.
        currentStep = if (fromServices(IsRegisterBustishaCheck)) {
            AzaniaBankStep.SELECT_SERVICE
        } else {
            AzaniaBankStep.CONFIRM_PAYMENT
        }
        // The caption is optional in the layout. When present, its HTML text gets link handling,
        // and the terms link text is highlighted to open the terms through the main activity.
        val termsAndConditionsCaption: TextView? = view.findViewById(R.id.bustisha_terms_and_conditions_caption)
        if (termsAndConditionsCaption != null) {
            termsAndConditionsCaption.text = Html.fromHtml(getString(R.string.loan_bustisha_services_terms_and_conditions))
            termsAndConditionsCaption.movementMethod = LinkMovementMethod.getInstance()
            val clickableText = getString(R.string.terms_conditions_link)
            termsAndConditionsCaption.clickableHighLightedText(clickableText, true) {
                fromMainActivity(OpenBustishaTermsFromViewCreated)
            }
        }

        // setting default values
        // The recipient rows take the stored name and number, left unchanged when either is empty.
        run {
            fromServices {
                if (view.findViewById<TextView>(R.id.recipient_title) != null) {
                    if (preferences.retrieveFullName().length > 0) {
                        view.findViewById<TextView>(R.id.recipient_title)!!.text =
                                preferences.retrieveFullName()
                    }
                }

                if (view.findViewById<TextView>(R.id.recipient_subtitle) != null) {
                    if (preferences.retrieveMsisdn().length > 0) {
                        view.findViewById<TextView>(R.id.recipient_subtitle)!!.text =
                                preferences.retrieveMsisdn()
                    }
                }
            }
        }
        // Shared with the focus listener below, which writes the last formatted amount into it.
        var finalAmount : String = ""
        if(view.findViewById<CaptionedSubmission>(R.id.amountToSettle) != null){
            view.findViewById<CaptionedSubmission>(R.id.amountToSettle)!!.findViewById<EditText>(R.id.input).setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    finalAmount = view.findViewById<CaptionedSubmission>(R.id.amountToSettle)!!.findViewById<EditText>(R.id.input).text.toString().formatAmountWithComma(false)
                    view.findViewById<CaptionedSubmission>(R.id.amountToSettle)!!.findViewById<EditText>(R.id.input).setText("")
                    view.findViewById<CaptionedSubmission>(R.id.amountToSettle)!!.findViewById<EditText>(R.id.input).setText(finalAmount)
                }
            }
        }

        // No title is passed here, and because toolbarRequiresRefreshing is still true the toolbar
        // is rendered with a null caption. On the CONFIRM_PAYMENT start this call also arms
        // authentication.
        goTo(currentStep)
    }

    /***
     * Method to perform actions based on user interactions, mostly performing actions on onclick for views
     * @param view : the pressed view
     */
    override fun onClick(view: View?) {
        // The branches below only update state. The tail after the when decides what is shown,
        // based on the resulting currentStep and showsettlementDialog.
        when (view?.id) {
            // Clearing the flag matters when currentStep is still SETTLE_BALANCE. It is reset to
            // SELECT_SERVICE here anyway, so the tail's goTo lands on the menu.
            R.id.cancel -> {
                showsettlementDialog = false
                currentStep = AzaniaBankStep.SELECT_SERVICE
                fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
            }
            // Unlike cancel, this leaves currentStep unchanged, so the tail still acts on the
            // previous step after the menu is requested.
            R.id.cancel_confirmation_screen -> {
                showsettlementDialog = false

                fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
            }
            // currentStep stays SETTLE_BALANCE here, and only the cleared flag keeps the tail from
            // opening the PIN dialog again.
            R.id.cancel_balance -> {
                showsettlementDialog = false
                fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
            }

            // This step is not a flipper page. It only routes the tail to biometricAuthentication.
            // Once biometricAuthentication has run without biometrics, confirm_transaction has its
            // own listener and this branch is no longer reached.
            R.id.confirm_transaction -> {
                currentStep = AzaniaBankStep.CONFIRM_PAYMENT_SUCCESS


            }
            // Same result as cancel, for the biometric prompt's cancel button.
            R.id.biometric_cancel -> {
                showsettlementDialog = false
                currentStep = AzaniaBankStep.SELECT_SERVICE
                fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
            }

            R.id.confirm -> {
                showsettlementDialog = false
                amountStr = this.view?.findViewById<CaptionedSubmission>(R.id.amountToSettle)!!.findViewById<EditText>(R.id.input).text.toString().replace(",", "")

                if (this.view?.findViewById<CaptionedSubmission>(R.id.amountToSettle)!!.findViewById<EditText>(R.id.input).text.toString().isBlank()) {

                    requireContext().showAPIResponseDialog(
                        message = getString(
                            R.string.settlement_amount_not_empty
                        )
                    )
                } else if (amountStr!!.toDouble() <= outStandingAmount.toDouble()) {
                    currentStep = AzaniaBankStep.CONFIRM_PAYMENT
                } else {
                    requireContext().showAPIResponseDialog(
                        message = getString(
                            R.string.settlement_morethan_outstanding
                        )
                    )
                }
            }
            // SETTLE_BALANCE is not flipped to directly. The tail opens the PIN dialog, and
            // apiSettleBalance shows the page only when a nonzero balance comes back.
            R.id.btn_settle_balance -> {
                showsettlementDialog=true
                title=R.string.loan_bustisha_settle_balance_caption
                serviceStep = BUSTISHAServiceStep.SETTLE_BALANCE
                currentStep = AzaniaBankStep.SETTLE_BALANCE
            }
            // Limit, outstanding balance and unsubscribe all go straight to CONFIRM_PAYMENT, where
            // authentication runs the request chosen by serviceStep.
            R.id.btn_limit -> {
                title=R.string.loan_bustisha_limit_caption
                transactionDescriptionText = R.string.loan_bustisha_limit_transaction_description
                currentStep = AzaniaBankStep.CONFIRM_PAYMENT
                serviceStep = BUSTISHAServiceStep.LOAN_LIMIT
            }
            R.id.btn_outstanding_balance -> {
                title=R.string.loan_bustisha_outstanding_balance_caption
                transactionDescriptionText = R.string.loan_bustisha_outstanding_transaction_description
                currentStep = AzaniaBankStep.CONFIRM_PAYMENT
                serviceStep = BUSTISHAServiceStep.OUTSTANDING_BALANCE
            }
            // The tail calls goTo and then loads the list, and tapping a row leads on to
            // confirmation.
            R.id.btn_pending_transactions -> {
                title=R.string.loan_bustisha_pending_transactions_caption
                transactionDescriptionText =
                        R.string.loan_bustisha_pending_transaction_description
                currentStep = AzaniaBankStep.PENDING_TRANSACTIONS
                serviceStep = BUSTISHAServiceStep.PENDING_TRANSACTIONS
            }
            // currentStep is left unchanged, so the tail repeats goTo on the current page after
            // the terms are opened.
            R.id.btn_terms_conditions -> {
                fromMainActivity(OpenBustishaTermsOnClick)
            }
            R.id.btn_unsubscribe -> {
             title=R.string.loan_bustisha_unsubcribe_caption
             transactionDescriptionText = R.string.loan_bustisha_unsubscribe_transaction_description
                currentStep = AzaniaBankStep.CONFIRM_PAYMENT
             serviceStep = BUSTISHAServiceStep.UNSUBSCRIBE
            }
        }


        // The recipient rows and description are refreshed on every click, so the confirmation
        // page shows the name, number and description of the chosen service.
        if (this.view?.findViewById<TextView>(R.id.recipient_title) != null) {
            this.view?.findViewById<TextView>(R.id.recipient_title)!!.text =
                fromServices(FetchFullName)
        }
        if (this.view?.findViewById<TextView>(R.id.recipient_subtitle) != null) {
            this.view?.findViewById<TextView>(R.id.recipient_subtitle)!!.text =
                fromServices(FetchMsisdn)
        }
        if (this.view?.findViewById<TextView>(R.id.recipient_description) != null) {
            this.view?.findViewById<TextView>(R.id.recipient_description)!!.text =
                getString(transactionDescriptionText)
        }

        // init terms and conditions view
        if (fromServices(BiometricAuthNotRegistered)) {
            // The terms row is hidden while BiometricAuthNotRegistered holds. Otherwise it is
            // shown and the caption is set up as in onViewCreated, with the link reopening the
            // terms.
            this.view?.findViewById<RelativeLayout>(R.id.bustisha_terms_and_conditions_layout)!!.visibility =
                View.GONE
        } else {
            this.view?.findViewById<RelativeLayout>(R.id.bustisha_terms_and_conditions_layout)!!.visibility =
                View.VISIBLE
            val termsAndConditionsCaption: TextView = this.view?.findViewById(R.id.bustisha_terms_and_conditions_caption)!!
            termsAndConditionsCaption.text = Html.fromHtml(getString(R.string.loan_bustisha_services_terms_and_conditions))
            termsAndConditionsCaption.movementMethod = LinkMovementMethod.getInstance()
            val clickableText = getString(R.string.terms_conditions_link)
            termsAndConditionsCaption.clickableHighLightedText(clickableText, true) {
                fromMainActivity(OpenBustishaTermsSecondary)
            }
        }

        // The amount row appears once any non-empty amount is known, for example "4500" after a
        // valid confirm, shown through formatAmountWithComma with the currency suffix.
        if(amountStr != null){
            if(amountStr!!.length > 0){
            this.view?.findViewById<ConstraintLayout>(R.id.amount_layout)!!.visibility =
                View.VISIBLE
            this.view?.findViewById<TextView>(R.id.amountCaptionConfirm)!!.text =
                amountStr!!.formatAmountWithComma(false) + " Tsh"
        }
        }
        // check biometric
        if (currentStep == AzaniaBankStep.CONFIRM_PAYMENT_SUCCESS) {
            biometricAuthentication()
        } else {
            // On SETTLE_BALANCE no page is flipped to here; the PIN dialog opens only while the
            // flag is set. Every other step goes through goTo with the current title.
            if(currentStep == AzaniaBankStep.SETTLE_BALANCE){
                if(showsettlementDialog){
                   showBankSettlementPINDialog()
                }
            }else {
                goTo(currentStep, title)
                // previousStep is recorded only after goTo, for the back handling. The list is
                // fetched on every visit to this page from the menu.
                if (currentStep == AzaniaBankStep.PENDING_TRANSACTIONS) {
                    previousStep = AzaniaBankStep.PENDING_TRANSACTIONS
                    apiPendingTransactionList()
                }
                if (currentStep == AzaniaBankStep.INPUT_PAYMENT) {
                    previousStep = AzaniaBankStep.INPUT_PAYMENT
                }
            }
        }
    }

    /***
     * Method to perform biometric authentication
     */
    fun biometricAuthentication() {
        // The PIN is read from the confirmation page first, so it is never null for the typed
        // path. With biometrics enabled, a success decrypts the stored PIN and dispatches at once,
        // and a failure returns to the menu. Without biometrics, this call replaces the listeners
        // on cancel and confirm_transaction, so later taps skip onClick. In both paths an
        // unchecked terms box blocks the request while BiometricAuthNotRegistered holds, otherwise
        // that case subscribes; a registered user gets the request chosen by serviceStep.
        pinCode = view?.findViewById<PinSubmission>(R.id.pin)!!.text
        if (fromServices(BiometricAuthenticationEnabled)) {
            BiometricDialogUtil(
                requireContext(),
                view?.findViewById<View>(R.id.transfer_biometric_pin_layout)!!,
                view?.findViewById<View>(R.id.confirm_pin_layout)!!,
                view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
                onBiometricDialogSuccess = {
                    pinCode = it.decrypt()
                    if (fromServices(BiometricAuthNotRegistered) &&
                        view?.findViewById<CheckBox>(R.id.bustisha_terms_and_conditions) != null &&
                        !view?.findViewById<CheckBox>(R.id.bustisha_terms_and_conditions)!!.isChecked
                    ) {
                        requireContext().showAPIResponseDialog(
                            message = getString(R.string.nivushe_please_accept_terms_and_conditions)
                        )
                    } else if (fromServices(BiometricAuthNotRegistered)) {
                        apiSubscribeToBustishaLoans()
                    } else {
                        when (serviceStep) {
                            BUSTISHAServiceStep.SETTLE_BALANCE -> {
                                apiPaymentToBustishaLoans(amountStr ?: "0")
                            }
                            BUSTISHAServiceStep.LOAN_LIMIT -> {
                                apiLoanLimitToBustishaLoans()
                            }
                            BUSTISHAServiceStep.OUTSTANDING_BALANCE -> {
                                apiOutstandingBalanceToBustishaLoans()
                            }
                            BUSTISHAServiceStep.PENDING_TRANSACTIONS -> {
                                // Pending transactions end in a payment of the tapped row's
                                // amount, the same request as settle balance.
                                apiPaymentToBustishaLoans(amountStr ?: "0")
                            }
                            BUSTISHAServiceStep.UNSUBSCRIBE -> {
                                apiUnSubscribeToBustishaLoans()
                            }

                            else -> {
                            }
                        }
                    }
                },
                onBiometricDialogFailure = { fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) } },
                onDefaultPin = { }
            )
        } else {
            // Only the menu is requested here; currentStep is not reset by this listener.
            view?.findViewById<Button>(R.id.cancel)!!.setOnClickListener(View.OnClickListener {
                fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
            })
            view?.findViewById<Button>(R.id.confirm_transaction)!!.setOnClickListener(View.OnClickListener {
                pinCode = view?.findViewById<PinSubmission>(R.id.pin)!!.text
                if (fromServices(BiometricAuthNotRegistered) &&
                    view?.findViewById<CheckBox>(R.id.bustisha_terms_and_conditions) != null &&
                    !view?.findViewById<CheckBox>(R.id.bustisha_terms_and_conditions)!!.isChecked
                ) {
                    requireContext().showAPIResponseDialog(
                            message = getString(R.string.nivushe_please_accept_terms_and_conditions)
                        )
                } else if (pinCode.length < 4) {
                    requireContext().showAPIResponseDialog(
                            message = getString(R.string.error_pin)
                        )
                } else if (pinCode.length == 4) {
                    // validatePIN reads the PIN again from inside confirm_pin_layout and runs the
                    // block only if that value is 4 characters long.
                    validatePIN {
                        if (fromServices(BiometricAuthNotRegistered)) {
                            apiSubscribeToBustishaLoans()
                        } else {
                            when (serviceStep) {
                                BUSTISHAServiceStep.SETTLE_BALANCE -> {
                                    apiPaymentToBustishaLoans(amountStr ?: "0")
                                }
                                BUSTISHAServiceStep.LOAN_LIMIT -> {
                                    apiLoanLimitToBustishaLoans()
                                }
                                BUSTISHAServiceStep.OUTSTANDING_BALANCE -> {
                                    apiOutstandingBalanceToBustishaLoans()
                                }
                                BUSTISHAServiceStep.PENDING_TRANSACTIONS -> {
                                    apiPaymentToBustishaLoans(amountStr ?: "0")
                                }
                                BUSTISHAServiceStep.UNSUBSCRIBE -> {
                                    apiUnSubscribeToBustishaLoans()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            })
        }
    }
    /***
     * Method to validte PIN
     */
    private fun validatePIN(onConfirm: () -> Unit) {
        // The keyboard is hidden first. The PIN is taken from the pin field inside
        // confirm_pin_layout, and a non-4 length adds an error line instead of calling onConfirm.
        // Example: "123" adds the error, "1234" clears old errors and continues.
        fromMainActivity(HideKeyboardOnValidate)
        val pin = view?.findViewById<View>(R.id.confirm_pin_layout)?.findViewById<PinSubmission>(R.id.pin)?.text
        if (pin!!.length == 4) {
            view?.findViewById<View>(R.id.confirm_pin_layout)
                ?.findViewById<ErrorMessagesView>(R.id.confirm_error_messages)!!.clearErrors()
            onConfirm()
        } else {
            view?.findViewById<View>(R.id.confirm_pin_layout)?.findViewById<ErrorMessagesView>(R.id.confirm_error_messages)!!
                .addStringMessage(
                    this.getString(R.string.error_pin)
                )
        }
    }

    /**
     * Only records title, description and step; nothing is flipped or rendered. A null description
     * is stored as 0.
     */
    private fun setScreenTitle(step: AzaniaBankStep, title: Int? = null, description: Int? = null) {
        this.title = title
        transactionDescriptionText = description ?: 0
        currentStep = step
    }

    /**
     * Reapplies the last chosen caption whenever the fragment becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        renderToolbar(title)
    }

    /**
     * The branches are checked in order and every one returns true. From confirmation reached
     * through the list, back shows the list again and resets previousStep to SELECT_SERVICE.
     * Example: previousStep PENDING_TRANSACTIONS and currentStep CONFIRM_PAYMENT lead to the list,
     * and a second back hits the fallback and returns to the menu. On the menu itself, back leaves
     * to loan services. The fallback re-arms the settlement dialog.
     */
    override fun onBackPressed(): Boolean {
        // Only a registered number is handled here, and every branch consumes back. Registering
        // leaves it to the base class.
        return if (fromServices(IsRegisterBustishaCheck)) {
            when {

                    previousStep == AzaniaBankStep.PENDING_TRANSACTIONS && currentStep == AzaniaBankStep.CONFIRM_PAYMENT -> {
                        previousStep = AzaniaBankStep.SELECT_SERVICE
                        currentStep = AzaniaBankStep.PENDING_TRANSACTIONS
                        title = R.string.loan_bustisha_pending_transactions_caption
                        goTo(currentStep, title)
                        true
                    }
                    previousStep == AzaniaBankStep.INPUT_PAYMENT && currentStep == AzaniaBankStep.CONFIRM_PAYMENT -> {
                        previousStep = AzaniaBankStep.SELECT_SERVICE
                        currentStep = AzaniaBankStep.INPUT_PAYMENT
                        title = R.string.loan_bustisha_settle_balance_caption
                        goTo(currentStep, title)
                        true
                    }
                    currentStep == AzaniaBankStep.SELECT_SERVICE -> {
                        fromMainActivity(NavigateToLoanServicesOnBack)
                        true
                    }
                    else ->{
                        showsettlementDialog=true
                        currentStep = AzaniaBankStep.SELECT_SERVICE
                        fromMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                        true
            }

            }
        } else {
            super.onBackPressed()
        }

    }

    /***
     * Method to setup all items with onClick and initialise the same
     */
    private fun initClickEvents() {
        // Must be called only once the view exists: each button must be in the layout, or its
        // non-null assertion throws.
        view?.findViewById<Button>(R.id.cancel)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.biometric_cancel)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.cancel_balance)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.confirm_transaction)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.confirm)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_settle_balance)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_limit)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_outstanding_balance)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_pending_transactions)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_terms_conditions)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_unsubscribe)!!.setOnClickListener(this)
    }


    /**
     * A step missing from steps, such as EMPTY or CONFIRM_PAYMENT_SUCCESS, changes nothing. For a
     * mapped step, the target page's flipper index is found. The toolbar is rendered on the first
     * call or when the page changes, and the flipper background is set. CONFIRM_PAYMENT starts
     * authentication before the page flips. The steps map is rebuilt on each read, so the views it
     * holds are always from the current layout.
     */
    private fun goTo(step: AzaniaBankStep, title: Int? = null) {
        // Leaving the screen goes back to the loan services screen.
        if (step == AzaniaBankStep.BACK_OUT_OF_SCREEN) {
            fromMainActivity(NavigateToLoanServices)
        } else if (steps.containsKey(step)) {
            val index = view?.findViewById<ViewFlipper>(R.id.azaniaBankFlipper)!!.indexOfChild(steps[step])
            if (toolbarRequiresRefreshing
                || view?.findViewById<ViewFlipper>(R.id.azaniaBankFlipper)!!.displayedChild != index
            ) {
                renderToolbar(title)
                toolbarRequiresRefreshing = false
            }
            view?.findViewById<ViewFlipper>(R.id.azaniaBankFlipper)!!
                .setLayoutBackgroundColor(
                    R.color.light_gray
                )
            if (step == AzaniaBankStep.CONFIRM_PAYMENT) {
                biometricAuthentication()
            }
            view?.findViewById<ViewFlipper>(R.id.azaniaBankFlipper)!!.goTo(index)
        }
    }


    /**
     * Hands the caption to the main activity through SetBustishaToolbar; a null title is passed
     * through unchanged.
     */
    private fun renderToolbar(title : Int? = null) {
        inMainActivity(SetBustishaToolbar(title))
    }
    /**
     * **` Method to perform Subscribe loan on `**`Bustisha Services for Loans`**
     */
    internal fun apiSubscribeToBustishaLoans() {
        // The request is built now with the stored token and the current pinCode; retry calls this
        // method again and rebuilds it. A null status shows nothing. Otherwise the dialog returns
        // to the loan services screen on dismiss, which reads the registration again.
        doAPICall(
            loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            activity = requireActivity(),
            apiRequest = fromServices { LoansInteractor(api, preferences).subscribeLoanOverDraft(SubscribeLoanOverDraftRequestParameters(preferences.retrieveToken(), pinCode)) },
            apiSuccessResponse = { subscribeLoanResponse ->
                if (subscribeLoanResponse.Status != null) {
                    requireContext().showAPIResponseDialog(
                        message = subscribeLoanResponse.message!!,
                        onConfirmCliked = SubscribeToBustishaLoansSuccessShowServices(this@AzaniaBankFragment)
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,

                    type = API_RESPONSE_TYPE.FAILURE,
                    onConfirmCliked = SubscribeToBustishaLoansFailureShowServices(this@AzaniaBankFragment)
                )
            },
            apiAuthenticateTokenSuccess = { apiSubscribeToBustishaLoans() }
        )
    }

    /**
     * **` Method to perform UnSubscribe loan on `**`Bustisha Services for Loans`**
     */
    internal fun apiUnSubscribeToBustishaLoans() {
        // Built the same way as subscribe but calls unSubscribeLoanOverDraft. A retry after token
        // re-authentication calls this method again, so the request is rebuilt with the current
        // pinCode. A null Status shows nothing. Otherwise both the success and failure dialogs
        // hand their confirm action to the objects that take the fragment.
        doAPICall(
            loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            activity = requireActivity(),
            apiRequest = fromServices { LoansInteractor(api, preferences).unSubscribeLoanOverDraft(SubscribeLoanOverDraftRequestParameters(preferences.retrieveToken(), pinCode)) },
            apiSuccessResponse = { subscribeLoanResponse ->
                if (subscribeLoanResponse.Status != null) {
                    requireContext().showAPIResponseDialog(
                        message = subscribeLoanResponse.message!!,
                        onConfirmCliked = UnSubscribeToBustishaLoansSuccessShowServices(this@AzaniaBankFragment)
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,

                    type = API_RESPONSE_TYPE.FAILURE,
                    onConfirmCliked = UnSubscribeToBustishaLoansFailureShowServices(this@AzaniaBankFragment)
                )
            },
            apiAuthenticateTokenSuccess = { apiUnSubscribeToBustishaLoans() }
        )

    }

    /**
     * **` Method to perform loan limit on `**`Bustisha Services for Loans`**
     */
    internal fun apiLoanLimitToBustishaLoans() {
        // Sends the stored token and pinCode. Success is keyed on the lowercase status field of
        // this response, and both the message dialog and the failure dialog return to the menu
        // when confirmed.
        doAPICall(
            loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            activity = requireActivity(),
            apiRequest = fromServices { LoansInteractor(api, preferences).loanLimit(SubscribeLoanOverDraftRequestParameters(preferences.retrieveToken(), pinCode)) },
            apiSuccessResponse = { subscribeLoanResponse ->
                if (subscribeLoanResponse.status != null) {
                    requireContext().showAPIResponseDialog(
                        message = subscribeLoanResponse.message!!,
                        onConfirmCliked = {
                            inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                        }
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,

                    type = API_RESPONSE_TYPE.FAILURE,
                    onConfirmCliked = {
                        inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                    }
                )
            },
            apiAuthenticateTokenSuccess = { apiLoanLimitToBustishaLoans() }
        )
    }

    /**
     * **` Method to perform outstanding balace on `**`Bustisha Services for Loans`**
     */
    internal fun apiOutstandingBalanceToBustishaLoans() {
        // Same request parameters as the settle lookup but with the stored token. The server
        // message is shown as is, with no amount parsing, and confirming returns to the menu.
        doAPICall(
            loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            activity = requireActivity(),
            apiRequest = fromServices { LoansInteractor(api, preferences).outStandingLoan(SubscribeLoanOverDraftRequestParameters(preferences.retrieveToken(), pinCode)) },
            apiSuccessResponse = { subscribeLoanResponse ->
                if (subscribeLoanResponse.status != null) {
                    requireContext().showAPIResponseDialog(
                        message = subscribeLoanResponse.message!!,
                        onConfirmCliked = {
                            inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                        }
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,

                    type = API_RESPONSE_TYPE.FAILURE,
                    onConfirmCliked = {
                        inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                    }
                )
            },
            apiAuthenticateTokenSuccess = { apiOutstandingBalanceToBustishaLoans() }
        )
    }

    /**
     * **` Method to perform pending transactions on `**`Bustisha Services for Loans`**
     */
    private fun apiPendingTransactionList() {
        // Status is compared ignoring case: "ok" fills the list, and "failed" shows the server
        // message and then the menu. Any other non-null status, or a null one, leaves the page as
        // it is. A request error shows a failure dialog that returns to the menu.
        doAPICall(
                loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
                activity = requireActivity(),
            apiRequest = fromServices(PendingTransactionListQuery),
                apiSuccessResponse = { pendingTransactionListResponse ->

                    if (pendingTransactionListResponse.status != null) {
                        if (pendingTransactionListResponse.status.equals("ok", true)) {
                            setupPendingTransactions(pendingTransactionListResponse.transactionList)
                        } else if (pendingTransactionListResponse.status.equals("failed", true)) {
                            requireContext().showAPIResponseDialog(
                                message = pendingTransactionListResponse.message!!,
                                onConfirmCliked = {
                                    inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                                }
                            )
                        }
                    }
                },
                apiError = {
                    requireContext().showAPIResponseDialog(
                        message = it,
                        type = API_RESPONSE_TYPE.FAILURE,
                        onConfirmCliked = {
                            inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                        }
                    )
                },
                apiAuthenticateTokenSuccess = { apiPendingTransactionList() }
        )
    }

    /**
     * **` Method to perform make payment on `**`Bustisha Services for Loans`**
     * @param amount for making payment
     */
    internal fun apiPaymentToBustishaLoans(amount: String) {
        // The amount is sent as given: typed amounts have their commas already removed, and row
        // amounts come straight from the server. A retry after re-authentication reuses the same
        // amount.
        doAPICall(
            loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            activity = requireActivity(),
            apiRequest = fromServices { LoansInteractor(api, preferences).loanPayment(LoanPaymentRequestParameters(preferences.retrieveToken(), pinCode, amount)) },
            apiSuccessResponse = { subscribeLoanResponse ->
                if (subscribeLoanResponse.Status != null) {
                    requireContext().showAPIResponseDialog(
                        message = subscribeLoanResponse.message!!,
                        onConfirmCliked = {
                            inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                        }
                    )
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    message = it,

                    type = API_RESPONSE_TYPE.FAILURE,
                    onConfirmCliked = {
                        inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                    }
                )
            },
            apiAuthenticateTokenSuccess = { apiPaymentToBustishaLoans(amount) }
        )
    }

    /**
     * Opens a PIN dialog that a touch outside cannot close. A typed PIN must be exactly 4
     * characters: any other length shows the error label and keeps the dialog open. Four
     * characters hide the label, close the dialog, store pinCode and start the balance lookup.
     */
    private fun showBankSettlementPINDialog() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.luku_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle("")
            .show()
        // window is only non-null once show() has returned, which is why the background and title
        // are set after show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.lukutitle).text = resources.getString(R.string.dear_customer)


        val cancelLukuVoucherBtn = dialogView.findViewById<Button>(R.id.cancle_luku)
        cancelLukuVoucherBtn.setOnClickListener {
            dialog.dismiss()
        }

        val confirmPinBtn = dialogView.findViewById<Button>(R.id.confirm_luku)
        confirmPinBtn.setOnClickListener {
           if(dialogView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.length != 4 ) {
               dialogView.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE
           }else{
               dialogView.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
               dialog.dismiss()
               pinCode= dialogView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text
               apiSettleBalance()
           }
        }

        // On biometric success, pinCode takes the decrypted value and the same settlement lookup
        // runs as for a typed PIN.
        BiometricDialogUtil(
            requireContext(),
            dialogView.findViewById<View>(R.id.auth_biometric_pin_layout),
            dialogView.findViewById<LinearLayout>(R.id.pin_layout),
            view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            onBiometricDialogSuccess = ApplyBankSettlementPin(dialogView, dialog, this),
            onBiometricDialogFailure = DismissPinDialog(dialog),
            onDefaultPin = {
            })
    }


    /**
     * **` Method to perform settle balance on `**`Bustisha Services for Loans`**
     */
    internal fun apiSettleBalance() {
        // Looks up the balance with SettleBalanceToken and pinCode. On "ok" with an amount other
        // than "0", for example "15000", it stores outStandingAmount, shows the formatted balance,
        // relabels confirm to next and flips to currentStep, which is still SETTLE_BALANCE from
        // the click. The return skips the settled dialog. On "ok" with a null amount or exactly
        // "0", it shows the settlement-done dialog and stays on the current page. The comparison
        // is on strings, so "0.00" still goes to the balance page. On "failed", the message dialog
        // returns to the menu.
        doAPICall(
            loadingView = view?.findViewById<RelativeLayout>(R.id.loading_azania_bank),
            activity = activity ?: requireActivity(),
            apiRequest = fromServices { LoansInteractor(api, preferences).outStandingLoan(SubscribeLoanOverDraftRequestParameters(fromServices(SettleBalanceToken), pinCode)) },
            apiSuccessResponse = { subscribeLoanResponse ->
                if (subscribeLoanResponse.status != null) {
                    if (subscribeLoanResponse.status.equals("ok", true)) {
                        if (subscribeLoanResponse.outstandingAmount != null) {
                            if(subscribeLoanResponse.outstandingAmount != "0") {
                                if (view?.findViewById<Button>(R.id.confirm) != null) {
                                    view?.findViewById<Button>(R.id.confirm)!!.text =
                                            getString(R.string.next)
                                }
                                title = R.string.loan_bustisha_settle_balance_caption
                                transactionDescriptionText =
                                        R.string.loan_bustisha_settle_transaction_description

                                val balanceText =
                                        if (subscribeLoanResponse.outstandingAmount != null) subscribeLoanResponse.outstandingAmount.formatAmountWithComma(
                                                false
                                        ) else "0"


                                outStandingAmount =
                                        if (subscribeLoanResponse.outstandingAmount != null) subscribeLoanResponse.outstandingAmount else "0"
                                val balanceLabel = balanceText + " Tsh"

                                if (view?.findViewById<TextView>(R.id.outstanding_balance_amount) != null) {
                                    view?.findViewById<TextView>(R.id.outstanding_balance_amount)!!.text =
                                            balanceLabel
                                }

                                // The settle page is reached only here, after a positive lookup,
                                // with the caption set just above.
                                goTo(currentStep, title)
                                return@doAPICall
                            }
                        }

                        requireContext().showAPIResponseDialog(
                                message = getString(R.string.loan_bustisha_settlement_done),
                                onConfirmCliked = {
                                }
                        )
                    } else if (subscribeLoanResponse.status.equals("failed", true)) {
                        requireContext().showAPIResponseDialog(
                                message = subscribeLoanResponse.message!!,
                                onConfirmCliked = {
                                    inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                                }
                        )
                    }
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                        message = it,
                        type = API_RESPONSE_TYPE.FAILURE,
                        onConfirmCliked = {
                            inMainActivity { goTo(AzaniaBankStep.SELECT_SERVICE) }
                        }
                )
            },
            apiAuthenticateTokenSuccess = { apiSettleBalance() }
        )
    }

    /**
     * Shows the loading overlay, builds UserInfoParameters from the session token and requests the
     * self-care menu. The result is observed on the Android main thread and passed to the response
     * or error handler. The non-null assertion throws when no session token is stored.
     */
    private fun callSettingMenuApi() {
        if (context != null) {
            fromServices { sessionToken }
        }
        if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
            view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                    View.VISIBLE
        }

        val userSessionToken = requireContext().fromServices { sessionToken }!!
        val userInfoParameters = UserInfoParameters(userSessionToken)

        val selfCareMenuResponse = requireContext().fromServices(SelfCareInteratorFactory)

        selfCareMenuResponse.getSelfcareMenusDetails(userInfoParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            handleSelfCareMenuResponse(it)
                        },
                        {
                            handleSelfCareMenuError(it)
                        }
                )
    }

    /**
     * Always hides the loading overlay. Only a response whose menu list is present saves the name
     * and refreshes the recipient rows from the stored name and number, and empty stored values
     * leave a row unchanged.
     */
    private fun handleSelfCareMenuResponse(selfCareResponse: TigoappSelfCareResponse) {

        if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
            view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                    View.GONE
        }
        if (selfCareResponse.mResponse?.listselfcareMenu != null) {
            // The full name of the response's SIM details is saved for the recipient rows.
            fromServices(SaveFullNameFromSelfCare(selfCareResponse))

            fromServices {
                if (view?.findViewById<TextView>(R.id.recipient_title) != null) {
                    if (preferences.retrieveFullName().length > 0) {
                        view?.findViewById<TextView>(R.id.recipient_title)!!.text =
                                preferences.retrieveFullName()
                    }
                }

                if (view?.findViewById<TextView>(R.id.recipient_subtitle) != null) {
                    if (preferences.retrieveMsisdn().length > 0) {
                        view?.findViewById<TextView>(R.id.recipient_subtitle)!!.text =
                                preferences.retrieveMsisdn()
                    }
                }
            }
        }
    }

    /**
     * Every branch hides the loading overlay. An HTTP error is only logged. A message containing
     * "session", in any case, such as "Invalid session", re-authenticates with the stored
     * subscriber number. It saves the new token as both the token and the subscriber token and,
     * while still attached, repeats callSettingMenuApi. Any other message is shown as is. A
     * throwable with no message shows the generic retry text, but only while a context exists.
     */
    private fun handleSelfCareMenuError(t: Throwable) {
        if (t is HttpException) {
            if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
                view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                        View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (context != null) {
                fromServices { sessionToken }
                if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
                    view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                            View.GONE
                }


                if (t.message.toString().contains("session", true)) {
                    fromServices {

                    AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveSubscriberMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                preferences.saveToken(it.sessionToken!!)
                                preferences.saveSubscriberToken(it.sessionToken)
                                if (context != null) {
                                    callSettingMenuApi()
                                }
                            }) { error ->
                                if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
                                    view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                                        View.GONE
                                }
                                requireContext().showErrorDialog(error.message.toString())
                            }
                    }
                }else {
                    if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
                        view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                                View.GONE
                    }
                    requireContext().showErrorDialog(t.message.toString())
                }


            }
        } else {
            if (view?.findViewById<RelativeLayout>(R.id.loading_azania_bank) != null) {
                view?.findViewById<RelativeLayout>(R.id.loading_azania_bank)!!.visibility =
                        View.GONE
            }

            if (context != null) {
                fromServices { sessionToken }
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Created on first use and then kept for this fragment's lifetime.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        val presenter: PlanPresenter = PlanPresenter()
        presenter
    }

    /**
     * The saved state argument is ignored; each call returns the same lazily created
     * PlanPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
}
