/*
 * Runs a multi-step loan screen in which a ViewFlipper shows one step at a time: the service menu,
 * amount input, confirmation, terms PDF, terms web page or FAQ PDF. The goto method sets
 * currentStep, lets setNavigationTitle pick the title and back target, then fills in the views of
 * the step being shown. Repay buttons in onClick and product taps in setupLoanOptions write the
 * shared fields enteredAmount, selectPaymentType, selectedProductCode and isGetDisbursement before
 * moving to CONFIRM_PAYMENT. The confirm step reads those same fields to choose between the
 * disbursement call and the repayment call. Product info and credit score come from the services
 * cache when it has them, otherwise from doAPICall. A successful loan call triggers an
 * outstanding-loan check that refreshes the cache and returns to the menu.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.common.clickableHighLightedText
import com.cyvafen.pesa.common.pdfViewer.PdfViewer
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnErrorListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnLoadFileListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import com.cyvafen.pesa.common.percentOf
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.NivusheLoanDisbursementRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.responses.NivusheProduct
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import com.cyvafen.pesa.domain.financialServices.loans.NivusheStep
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.main.CaptionedConfirmView
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import java.io.File
import java.io.IOException

/**
 * Acts as its own click listener and as the PDF viewer's page, error and load listener, so the
 * viewer callbacks further down only toggle the loader for the current step.
 */
class NivusheFragment : RxFragment<ChapChapView, ChapChapViewState>(), View.OnClickListener,
    OnPageChangedListener,
    OnErrorListener, OnLoadFileListener {

    /**
     * Keys are the step enum names so goToFlipper can match them against currentStep.name; the map
     * is lazy because requireView only works once the view exists, so it is first read from goto
     * after onViewCreated.
     */
    private val steps by lazy { mapOf(
        NivusheStep.SELECT_SERVICE.name to requireView().findViewById<View>(R.id.nivushe_get_loan_menu),
        NivusheStep.INPUT_PAYMENT.name to requireView().findViewById<View>(R.id.nivushe_amount_menu),
        NivusheStep.CONFIRM_PAYMENT.name to requireView().findViewById<View>(R.id.nivushe_confirmation_step),
        NivusheStep.TERMS_CONDITIONS.name to requireView().findViewById<View>(R.id.nivushe_terms_conditions_step),
        NivusheStep.TERMS_CONDITIONS_WEB_VIEW.name to requireView().findViewById<View>(R.id.nivushe_terms_conditions_web_view_step),
        NivusheStep.ABOUT_NIVUSHE.name to requireView().findViewById<View>(R.id.nivushe_about_step)
    ) }
    var enteredAmount = "0"
    /**
     * Read by setNavigationTitle, showPDFLoaderVisibility, onResume and onBackPressed, so it must
     * be set before any of those run for the new step.
     */
    private var currentStep = NivusheStep.SELECT_SERVICE
    /**
     * Back target used by onBackPressed; setNavigationTitle rewrites it on every goto.
     */
    private var previousStep = NivusheStep.EMPTY
    /**
     * Cleared when the confirm step opens; the value actually sent to the server is codeText.
     */
    var pinCode = ""
    /**
     * Overwritten by setNavigationTitle on each goto and passed to goToFlipper and renderToolbar.
     */
    var titleId: Int? = R.string.nivushe_caption
    /**
     * The code reads FULL and PARTIAL to lay out the confirm step when repaying, and sends this
     * value in the repayment request.
     */
    var selectPaymentType: String? = "LOAN"
    /**
     * Set only from a tapped product and sent in the disbursement request.
     */
    var selectedProductCode: String? = ""
    /**
     * True after a product is chosen, false after either repay button; it decides whether
     * confirmation calls apiLoanDisbursement or apiLoanRepayment and whether the terms checkbox is
     * required.
     */
    var isGetDisbursement: Boolean = false
    /**
     * Created once on first use and handed back by createPresenter for every call.
     */
    private val tiledPresenter: PlanPresenter by lazy { NivusheTiledPresenterFactory() }
    /**
     * Closed and cleared by dismissPopup on resume and stop.
     */
    var infoPopUpWindow: PopupWindow? = null
    /**
     * PIN typed on the confirm step or decrypted from the biometric callback; it is sent with
     * disbursement, repayment and the outstanding-loan check that follows them.
     */
    var codeText = ""
    /**
     * Assigned in onViewCreated before the first goto, because every step render formats amounts
     * with it.
     */
    lateinit var  amountFormatter: AmountFormatter
    /**
     * Taken from limitBalance, falling back to 0 when it is absent or the product response status
     * is not OK.
     */
    var eligibilityAmount: Int = 0
    var title: Int? = null
    /**
     * Reloaded from the cached outstanding total on every menu visit; it is the upper bound for a
     * partial repayment and the base for the remaining-balance figure.
     */
    var outStandingAmount: Double = 0.0
    private var amount: Double = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_nivushe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initClickEvents and goto, since clicks and step rendering both format
        // amounts.
        amountFormatter = AmountFormatter(fromServices<Parameters> { parameters })
        pinCode = ""
        initClickEvents()
        goto(NivusheStep.SELECT_SERVICE)
        goto(currentStep)
    }

    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, ChapChapViewStateTypeReference()) }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { _ -> tiledPresenter }

    override fun onClick(view: View?) {
        when (view?.id) {
            tz.tigo.mfsapp.R.id.btn_faq -> goto(NivusheStep.ABOUT_NIVUSHE)
            tz.tigo.mfsapp.R.id.btn_terms_conditions -> {
                // Records the menu as the back target before leaving for the terms screen.
                previousStep = NivusheStep.SELECT_SERVICE
                navigateToFragment(R.string.api_name_nivushe_terms_conditions)
            }
            tz.tigo.mfsapp.R.id.btn_view_payment_history -> {
                apiGetRepaymentHistory()
            }
            tz.tigo.mfsapp.R.id.btn_repay_own_loan -> {
                val message = requireContext().getString(R.string.nivushe_no_loan_available)
                isGetDisbursement = false
                // Prefills the amount with the cached outstanding total, or "0" when nothing is
                // cached, which leads to the no-loan dialog below.
                enteredAmount = fromServices<String?> { getCachedNivusheCheckOutstanding?.totalOutstandingAmount } ?: "0"
                if (enteredAmount.toDouble() != 0.0) {
                    selectPaymentType = "PARTIAL"
                    goto(NivusheStep.INPUT_PAYMENT)
                }else
                {
                    requireContext().showErrorDialog(message)
                }

            }
            tz.tigo.mfsapp.R.id.btn_repay_full_loan -> {
                isGetDisbursement = false
                // A full repayment skips amount entry: the whole cached total, for example
                // "50000", becomes the confirmed amount.
                enteredAmount = fromServices<String?> { getCachedNivusheCheckOutstanding?.totalOutstandingAmount } ?: "0"
                if (enteredAmount.toDouble() == 0.0) {
                   requireContext().showErrorDialog(
                        requireContext().getString(R.string.nivushe_no_loan_available)
                    )
                } else {
                    selectPaymentType = "FULL"
                    goto(NivusheStep.CONFIRM_PAYMENT)
                }
            }
            tz.tigo.mfsapp.R.id.next_input -> {
                requireView().findViewById<ErrorMessagesView>(R.id.input_error_messages).clearErrors()
                // The error list is cleared first, so only the message from this attempt is shown.
                enteredAmount = requireView().findViewById<CaptionedSubmission>(R.id.nivushe_amount).text
                if (enteredAmount.isEmpty()) {
                    requireView().findViewById<ErrorMessagesView>(R.id.input_error_messages)
                        .addStringMessage(getString(R.string.error_nivushe_enter_amount))
                }
                else if (enteredAmount.isNotEmpty() && enteredAmount.toDouble() > 0 && enteredAmount.toDouble() <= outStandingAmount) {
                    goto(NivusheStep.CONFIRM_PAYMENT)
                } else {
                    requireView().findViewById<ErrorMessagesView>(R.id.input_error_messages)
                        .addStringMessage(getString(R.string.error_invalid_amount))
                }
            }
            tz.tigo.mfsapp.R.id.cancel_input -> goto(NivusheStep.SELECT_SERVICE)
            tz.tigo.mfsapp.R.id.confirm_transaction -> {
                // pin
                requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).clearErrors()
                // The PIN must be exactly four characters; any other length adds the PIN error and
                // sends nothing.
                if (requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                    codeText =  requireView().findViewById<PinSubmission>(R.id.pin).text
                    fromMainActivity { hideKeyboard(this) }
                    if (isGetDisbursement) {
                        // Only a disbursement needs the terms checkbox ticked; a repayment goes
                        // straight to the repayment call.
                        if (requireView().findViewById<CheckBox>(R.id.nivushe_terms_and_conditions).isChecked) {
                            apiLoanDisbursement()
                        } else requireContext().showAPIResponseDialog(
                            getString(R.string.nivushe_terms_conditions))
                    } else apiLoanRepayment()
                }
                else {
                    requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages)
                        .addStringMessage(getString(R.string.error_pin))
                }
            }
            tz.tigo.mfsapp.R.id.cancel_confirmation_screen -> goto(NivusheStep.SELECT_SERVICE)
        }
    }

    /**
     * Builds the biometric dialog helper with the biometric layout, the PIN layout and the loader;
     * only the first callback does anything, decrypting the value it receives into codeText and
     * then taking the same disbursement or repayment branch as the confirm button.
     */
    private fun biometricAuthentication()
    {
        BiometricDialogUtil(requireContext(),
            requireView().findViewById<View>(R.id.transfer_biometric_pin_layout),
            requireView().findViewById<View>(R.id.confirm_pin_layout),
            requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
            { it ->
                codeText= decrypt(it)
                if (isGetDisbursement) {
                    if (requireView().findViewById<CheckBox>(R.id.nivushe_terms_and_conditions).isChecked) {
                        apiLoanDisbursement()
                    } else requireContext().showAPIResponseDialog(
                        getString(R.string.nivushe_terms_conditions))
                } else apiLoanRepayment()
            },
            {

            },
            {

            }
            )
    }

    /**
     * Sets the step first so setNavigationTitle can derive the title and back target from it,
     * switches the flipper, then fills in the views of the new step.
     */
    fun goto(currentStep: NivusheStep = NivusheStep.SELECT_SERVICE) {
        this.currentStep = currentStep
        // These five sections are hidden on every step change and shown again only by the matching
        // confirm-step branch, so nothing from an earlier confirmation stays visible.
        requireView().findViewById<LinearLayout>(R.id.loan_details_layout).hide()
        requireView().findViewById<ConstraintLayout>(R.id.loan_info_layout).hide()
        requireView().findViewById<RelativeLayout>(R.id.nivushe_terms_and_conditions_layout).hide()
        requireView().findViewById<LinearLayout>(R.id.loan_full_repay_layout).hide()
        requireView().findViewById<LinearLayout>(R.id.loan_partial_repay_layout).hide()
        setNavigationTitle()
        goToFlipper(steps, currentStep.name, titleId, requireView().findViewById<ViewFlipper>(R.id.nivushe_flipper))
        renderToolbar(titleId)
        if (currentStep == NivusheStep.CONFIRM_PAYMENT) {
            requireView().findViewById<TextView>(R.id.recipient_title).text =
                fromServices<String> { preferences.retrieveFullName() }
            requireView().findViewById<TextView>(R.id.recipient_subtitle).text =
                fromServices<String> { preferences.retrieveMsisdn() }

            // The caption is filled only when the layout contains it; clicking the highlighted URL
            // text opens the terms web view step.
            if(requireView().findViewById<TextView>(R.id.nivushe_terms_and_conditions_caption) != null){
                val fullUrl: String? = fromServices<String?>(){
                    nivusheTermsUrl
                }
                // Falls back to a string resource when the services have no terms URL.
                var url = fullUrl ?: getString(R.string.nivushe_services_terms_and_conditions_navigate_text)
                requireView().findViewById<TextView>(R.id.nivushe_terms_and_conditions_caption).text = Html.fromHtml(
                    String.format(getString(R.string.nivushe_services_terms_and_conditions),url)
                )
                requireView().findViewById<TextView>(R.id.nivushe_terms_and_conditions_caption).movementMethod = LinkMovementMethod.getInstance()
                requireView().findViewById<TextView>(R.id.nivushe_terms_and_conditions_caption).clickableHighLightedText(url,true){goto(NivusheStep.TERMS_CONDITIONS_WEB_VIEW)}
            }

            // Chooses the layout: a full repayment, a partial repayment, or otherwise the loan
            // details of a disbursement.
            if (!isGetDisbursement && selectPaymentType == "FULL") {
                requireView().findViewById<LinearLayout>(R.id.loan_full_repay_layout).show()
                requireView().findViewById<CaptionedConfirmView>(R.id.nivushe_full_amount_caption).setValue(
                    amountFormatter.format(enteredAmount.toDouble()))
            } else if (!isGetDisbursement && selectPaymentType == "PARTIAL") {
                requireView().findViewById<LinearLayout>(R.id.loan_partial_repay_layout).show()
                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_oustanding_caption).setValue(
                    amountFormatter.format(outStandingAmount))

                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_repay_caption).setValue(
                    amountFormatter.format(enteredAmount.toDouble()))
                // The remaining balance is the outstanding amount minus the amount entered, for
                // example 50000 - 20000 = 30000; when nothing is outstanding it shows 0.
                if (outStandingAmount == 0.0)
                {
                    requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_remaining_caption).setValue(
                        amountFormatter.format(outStandingAmount))
                }else{
                    requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_remaining_caption).setValue(
                        amountFormatter.format(outStandingAmount - enteredAmount.toDouble()))
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.loan_details_layout).show()
                requireView().findViewById<ConstraintLayout>(R.id.loan_info_layout).show()
                requireView().findViewById<RelativeLayout>(R.id.nivushe_terms_and_conditions_layout).show()
                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_fee_caption).hide()
                // The non-null assertion means a missing product record throws here.
                val product: NivusheProduct =  fromServices(NivusheLoanDetailLookup)!!
                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_amount_caption).setValue(
                    amountFormatter.format(enteredAmount.toDouble()))
                val caption = product.term ?: ""
                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_terms_caption).setValue(
                    caption)
                // The provider name is written only when it is non-empty; otherwise the caption is
                // just shown with whatever value it already had.
                if (product.partnerName != null && product.partnerName!!.isNotEmpty()){
                    requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_provider_caption).setValue(
                        product.partnerName ?: " ")
                }else requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_provider_caption).show()

                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_repay_caption).setValue(String.format(
                    getString(R.string.nivushe_repay_deducted),enteredAmount,product.deductedOn))
                // filled in by the services lambda together with the visibility
                var additionalCaption = ""
                // As written, the lambda assigns an empty string, so the check yields View.GONE
                // and the extra caption stays hidden and empty.
                val isInformationAdditionalCaptionVisible = fromServices<Int> {
                    additionalCaption = ""
                    if (additionalCaption.isEmpty()) View.GONE else View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.information_caption_additional).visibility = isInformationAdditionalCaptionVisible
                requireView().findViewById<TextView>(R.id.information_caption_additional).text = additionalCaption

                // This formatter is built from getCachedParameters rather than the parameters used
                // for amountFormatter.
                val formatter = AmountFormatter( fromServices<Parameters> { getCachedParameters })
                val amount = enteredAmount.toDouble()
                // A missing interest counts as 0.0; the total is the amount plus percentOf(amount,
                // interest), so with amount 10000 and percentOf returning 1000 the total reads
                // 11000.
                val interest = (product.interest ?: 0.0).toString().toDouble()
                val totalAmount = formatter.formatWithoutCurrency(percentOf(amount , interest) + amount)
                val interestAmount = formatter.format(percentOf(amount , interest))
                requireView().findViewById<CaptionedConfirmView>(R.id.view_nivushe_interest_caption).setValue(
                    interestAmount)
                requireView().findViewById<TextView>(R.id.information_caption).text = String.format(
                    getString(R.string.nivushe_info_description),totalAmount,product.deductedOn)
            }
            // The biometric prompt is set up again on every entry to the confirm step.
            biometricAuthentication()
        } else if (currentStep == NivusheStep.INPUT_PAYMENT) {
            requireView().findViewById<TextView>(R.id.input_description).text = String.format(
                getString(R.string.nivushe_payment_description),amountFormatter.format(outStandingAmount))
        } else if (currentStep == NivusheStep.SELECT_SERVICE) {
            // Each visit to the menu refreshes the product list and credit score, either from the
            // cache or from the network.
            apiGetProductInfo()
            apiForCreditScore()
            fromServices {
                requireView().findViewById<TextView>(R.id.name).text = "Welcome " + preferences.retrieveFullName()
                // A missing cached record counts as "0", which shows a zero balance.
                outStandingAmount = (getCachedNivusheCheckOutstanding?.totalOutstandingAmount ?: "0").toDouble()
                requireView().findViewById<TextView>(R.id.outstanding_balance_amount).text = amountFormatter.format(outStandingAmount, true)
            }
            // Shows the eligibility value held at this moment; apiGetProductInfo also writes this
            // view when its data arrives.
            val limitBalance = amountFormatter.format(eligibilityAmount.toDouble(),true)
            requireView().findViewById<TextView>(R.id.loan_eligibility_amount).text = limitBalance
            requireView().findViewById<TextView>(R.id.credit_score_amount).text =  fromServices(ReadCachedNivusheCreditScoreAfterSave)
            // Both repay buttons are re-enabled at full opacity on every menu visit.
            requireView().findViewById<Button>(R.id.btn_repay_full_loan).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_repay_own_loan).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_repay_full_loan).alpha = 1.0f
            requireView().findViewById<Button>(R.id.btn_repay_own_loan).alpha = 1.0f
            renderToolBarForGetLoan()
        } else if (currentStep == NivusheStep.TERMS_CONDITIONS) {
            val pdfFilePath: String? = fromServices<String?> { nivusheTermsUrl }
            // The terms PDF is shown only on API 21 and above, and the path is asserted non-null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showTermsAndConditionsbyPath(pdfFilePath!!)
            }
        } else if (currentStep == NivusheStep.ABOUT_NIVUSHE) {
            // The FAQ PDF is loaded from the same services URL value; nothing is loaded when it is
            // null.
            fromServices<String?> { nivusheTermsUrl }?.let {  showFAQByPath(it) }
        } else if (currentStep == NivusheStep.TERMS_CONDITIONS_WEB_VIEW) {
            val fullUrl: String? = fromServices<String?>() { nivusheTermsUrl }
            // Uses the same string-resource fallback as the confirm-step caption, and an error
            // handler that does nothing.
            val webURL = fullUrl ?: getString(R.string.nivushe_services_terms_and_conditions_navigate_text)
            loadWebViewWithUrl(requireView().findViewById<RelativeLayout>(R.id.loading_web_view),webURL, requireView().findViewById<WebView>(R.id.web_view),
                { })
        }
    }

    private fun renderToolBarForGetLoan() {
        // Full-size layout parameters for the custom menu toolbar, which
        // NivusheRenderToolBarLambda applies through the main activity together with this
        // fragment.
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT)
        fromMainActivity(NivusheRenderToolBarLambda(layoutParams, this@NivusheFragment))
    }

    override fun onResume() {
        super.onResume()
        // The menu step uses the custom toolbar and every other step uses the plain title; any
        // open popup is closed on return.
        if (currentStep == NivusheStep.SELECT_SERVICE) {
            renderToolBarForGetLoan()
        } else {
            renderToolbar(titleId)
        }
        dismissPopup()
    }

    private fun showFAQByPath(pdfFilePath: String) {
        // The loader is shown before loading; the load and error callbacks of this fragment hide
        // it again, and an exception while building the viewer hides it and returns to the root
        // screen.
        try {
            showPDFLoaderVisibility(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PdfViewer.Builder(requireView().findViewById<FrameLayout>(R.id.rootAboutNivushe))
                    .view(PdfViewerRecyclerView(requireContext())).setMaxZoom(4f).setZoomEnabled(true)
                    .setOnErrorListener(this).setOnLoadFileListener(this).setOnPageChangedListener(this)
                    .build().load(pdfFilePath)
            }
        } catch (exception: Exception) {
            showPDFLoaderVisibility(false);
            fromServices { this@NivusheFragment.goToRoot() }
        }
    }

    private fun loadWebViewWithUrl(loader: View, webURL: String, webView: WebView, onError: () -> Unit) {
        try {
            // The WebView is made visible and the loader shown before the URL is requested.
            renderToolbar(titleId)
            loader.visibility = View.VISIBLE
            webView.visibility = View.VISIBLE
            webView.webViewClient = WebViewClient()
            webView.loadUrl(webURL)
            val settings = webView.settings
            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.databaseEnabled = true
            settings.javaScriptEnabled = true
            webView.clearView()
            webView.measure(100, 100)
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // This client replaces the plain one set above; it hides the loader when a page
            // finishes, and on a resource error it also runs onError. This error overload is only
            // called on API 23 and later.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    loader.hide()
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    loader.hide()
                    onError()
                }
            }
        } catch (exception: Exception) {
            // Any exception during setup hides the loader, runs onError and returns to the root
            // screen.
            loader.hide()
            onError()
            fromServices { this@NivusheFragment.goToRoot() }
        }
    }

    fun showTermsAndConditionsbyPath(pdfFilePath: String) {
        try {
            // Shows the terms loader directly, then builds a zoomable viewer (up to 4x) inside
            // rootView with this fragment as its listener.
            requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).show()
            PdfViewer.Builder(requireView().findViewById<FrameLayout>(R.id.rootView))
                .view(PdfViewerRecyclerView(requireContext())).setMaxZoom(4f).setZoomEnabled(true)
                .setOnErrorListener(this).setOnLoadFileListener(this)
                .setOnPageChangedListener(this).build().load(pdfFilePath)
        } catch (exception: Exception) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).hide()
            fromServices { this@NivusheFragment.goToRoot() }
        }
    }

    override fun onFileLoaded(file: File) {
        // Every viewer outcome, whether success or one of the three error kinds, only hides the
        // loader of the current PDF step.
        showPDFLoaderVisibility(false)
    }

    override fun onAttachViewError(e: Exception) {
        showPDFLoaderVisibility(false)
    }

    override fun onFileLoadError(e: Exception) {
        showPDFLoaderVisibility(false)
    }

    override fun onPdfRendererError(e: IOException) {
        showPDFLoaderVisibility(false)
    }

    /**
     * Gives each step its title and back target; from the two terms steps back leads to
     * confirmation, and from input, confirmation and FAQ it leads to the menu, so for example web
     * terms, then confirmation, then menu.
     */
    private fun setNavigationTitle() {
        when (currentStep) {
            NivusheStep.EMPTY -> {
                previousStep = NivusheStep.EMPTY
                titleId = R.string.loan_nivushe_title
            }
            NivusheStep.SELECT_SERVICE -> {
                previousStep = NivusheStep.EMPTY
                titleId = R.string.nivushe_get_a_loan
            }
            NivusheStep.INPUT_PAYMENT -> {
                previousStep = NivusheStep.SELECT_SERVICE
                titleId = R.string.nivushe_repay_own_amount_caption
            }
            NivusheStep.CONFIRM_PAYMENT -> {
                // Entering confirmation clears both the stored PIN and the PIN field, so each
                // confirmation starts empty.
                pinCode = ""
                requireView().findViewById<PinSubmission>(R.id.pin).setText("")
                previousStep = NivusheStep.SELECT_SERVICE
                titleId = R.string.confirmation
            }
            NivusheStep.TERMS_CONDITIONS -> {
                previousStep = NivusheStep.CONFIRM_PAYMENT
                titleId = R.string.nivushe_t_c
            }
            NivusheStep.TERMS_CONDITIONS_WEB_VIEW -> {
                previousStep = NivusheStep.CONFIRM_PAYMENT
                titleId = R.string.nivushe_t_c_web_title
            }
            NivusheStep.ABOUT_NIVUSHE -> {
                previousStep = NivusheStep.SELECT_SERVICE
                titleId = R.string.nivushe_faq
            }
            else -> {
                previousStep = NivusheStep.EMPTY
                titleId = R.string.loan_nivushe_title
            }
        }
    }

    /**
     * With a null or empty list the product section is hidden; otherwise products fill a
     * two-column grid and each tap stores the product through NivusheSelectProductLambda before
     * choosing an amount.
     */
    private fun setupLoanOptions(productList: List<NivusheProduct> ? = null) {
        if (productList.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).show()
            requireView().findViewById<RecyclerView>(R.id.rv_loan_list).setup(productList,
                R.layout.nivushe_child_item,
                NivusheLoanOptionBinder,
                {
                    val plan: NivusheProduct = it
                    fromServices(NivusheSelectProductLambda(plan))
                    // Only an isFixed value of true takes the product amount directly; false or
                    // null opens the amount dialog.
                    when (plan.isFixed) {
                        true -> {// fixed amount
                            selectedProductCode = plan.productCode
                            enteredAmount = plan.productAmount.toString()
                            isGetDisbursement = true
                            // The terms checkbox is unticked for each new selection, so terms must
                            // be accepted again before every disbursement.
                            requireView().findViewById<CheckBox>(R.id.nivushe_terms_and_conditions).isChecked = false
                            goto(NivusheStep.CONFIRM_PAYMENT)
                        }
                        else -> {// flexible
                            showAmountDialog(
                                { selectedAmount ->
                                    selectedProductCode = plan.productCode
                                    enteredAmount = selectedAmount
                                    isGetDisbursement = true
                                    requireView().findViewById<CheckBox>(R.id.nivushe_terms_and_conditions).isChecked = false
                                    goto(NivusheStep.CONFIRM_PAYMENT)
                                },
                                { goto(NivusheStep.SELECT_SERVICE) },
                            )
                        }
                    }
                },
                manager = GridLayoutManager( context, 2) )
        }
    }

    override fun onBackPressed(): Boolean {
        // From the menu, back leaves for the loan services screen; from any other non-empty step
        // it goes to previousStep; only EMPTY falls through to the default handling.
        return if (currentStep == NivusheStep.SELECT_SERVICE) {
            navigateToFragment(R.string.api_name_loan_services)
            true
        } else if (currentStep != NivusheStep.EMPTY) {
            goto(previousStep)
            true
        } else super.onBackPressed()
    }

    override fun onPageChanged(page: Int, total: Int) {
    }

    /**
     * Sends all nine step buttons to onClick, which tells them apart by view id.
     */
    private fun initClickEvents() {
        requireView().findViewById<Button>(R.id.btn_faq).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_terms_conditions).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_view_payment_history).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_repay_own_loan).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_repay_full_loan).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.next_input).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel_input).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel_confirmation_screen).setOnClickListener(this)
    }

    private fun showAmountDialog(
        onSuccess: ((String) -> Unit) ? = null,
        onCancel: (() -> Unit)? = null
    ) {
        // The dialog is shown before its views are looked up, because findViewById on an
        // AlertDialog only finds views once the dialog has been created.
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_amount_input, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        // The window background is made transparent so only the inflated layout is visible, and
        // touches outside do not close the dialog.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        requireContext().fromServices(NivusheFullNameLookup)
        mAlertDialog.findViewById<TextView>(R.id.amount_dialog_title).textSize = 22f
        mAlertDialog.findViewById<TextView>(R.id.amount_dialog_title).setTypeface(mAlertDialog.findViewById<TextView>(R.id.amount_dialog_title).typeface, Typeface.BOLD)
        val loanDetail: NivusheProduct? = fromServices(NivusheLoanDetailLookup)
        // The min and max limits are shown only when the product lookup returns a record.
        loanDetail?.let {
            mAlertDialog.findViewById<TextView>(R.id.amount_dialog_description).text = String.format(
                getString(R.string.nivushe_disburment_amount_description),amountFormatter.format(it.minAmount), amountFormatter.format(it.maxAmount))
        }
        mAlertDialog.findViewById<TextView>(R.id.amount_dialog_title).text = requireContext().resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<Button>(R.id.amount_dialog_next).setOnClickListener {
            // Validation happens in showAmountDialogNext; the dialog stays open until an amount
            // passes.
            showAmountDialogNext(mAlertDialog, this, loanDetail, onSuccess)
        }
        mAlertDialog.findViewById<Button>(R.id.amount_dialog_cancel).setOnClickListener {
            mAlertDialog.dismiss()
            onCancel?.invoke()
        }
    }

    /**
     * Checks in order: empty, below minAmount, above maxAmount. With limits 1000 and 50000, "500"
     * and "60000" are rejected while "20000" closes the dialog and is passed to onSuccess. Without
     * a product record only emptiness is checked.
     */
    private fun showAmountDialogNext(
        mAlertDialog: AlertDialog,
        nivushe_Fragment: NivusheFragment,
        loanDetail: NivusheProduct?,
        onSuccess: ((String) -> Unit)? = null
    ){
        mAlertDialog.findViewById<ErrorMessagesView>(R.id.amount_dialog_error_messages).clearErrors()
        val amount = mAlertDialog.findViewById<CaptionedSubmission>(R.id.amount_dialog).text
        when {
            amount.isEmpty() -> mAlertDialog.findViewById<ErrorMessagesView>(R.id.amount_dialog_error_messages)
                .addStringMessage(nivushe_Fragment.requireContext().getString(R.string.error_nivushe_enter_amount))
            // minAmount and maxAmount are asserted non-null once a product record exists.
            loanDetail != null && amount.toDouble() < loanDetail.minAmount!! -> mAlertDialog.findViewById<ErrorMessagesView>(R.id.amount_dialog_error_messages)
                .addStringMessage(nivushe_Fragment.requireContext().getString(R.string.error_invalid_amount))
            loanDetail != null && amount.toDouble() > loanDetail.maxAmount!! -> mAlertDialog.findViewById<ErrorMessagesView>(R.id.amount_dialog_error_messages)
                .addStringMessage(nivushe_Fragment.requireContext().getString(R.string.error_invalid_amount))
            else -> {
                mAlertDialog.dismiss()
                onSuccess?.invoke(mAlertDialog.findViewById<CaptionedSubmission>(R.id.amount_dialog).text)
            }
        }
    }

    /**
     * The response is stored through ApplyNivusheOutstandingLoan before its status is checked; on
     * OK the menu is rebuilt, which rereads the cached total. A transport error shows a dialog and
     * then returns to the root screen, and a token re-authentication retries with the same PIN.
     */
    internal fun apiCheckForNivusheOutstandingLoan(pin: String) {
        doAPICall(
            requireActivity(), requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
            apiRequest = fromServices(NivusheOutstandingLoanCheck(pin)),
            apiSuccessResponse = {
                fromServices(ApplyNivusheOutstandingLoan(it, this@NivusheFragment))
                if (it.status.equals("ok", ignoreCase = true)) {
                    goto(NivusheStep.SELECT_SERVICE)
                } else {
                    requireContext().showAPIResponseDialog(
                        it.message ?: getString(R.string.something_went_wrong_please_try_again),
                        true,
                        true,
                        API_RESPONSE_TYPE.FAILURE,
                    ) { }
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it,
                    true,
                    true,
                    API_RESPONSE_TYPE.FAILURE
                ) { goToRoot() }
            },
            apiAuthenticateTokenSuccess = {
                apiCheckForNivusheOutstandingLoan(pin)
            }
        )
    }

    private fun apiGetProductInfo() {
        // The product list starts hidden and is shown only once product data is available.
        requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).hide()

        // The cached path fills eligibility and the list from the stored product info, whose
        // presence the check just confirmed.
        if (fromServices(NivusheProductInfoCached)) {
            requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).show()
            val productInfo = fromServices(ReadNivusheProductInfo)!!
            eligibilityAmount  = productInfo.limitBalance ?: 0
            requireView().findViewById<TextView>(R.id.loan_eligibility_amount).text =
                amountFormatter.format(eligibilityAmount.toDouble(), true)
            requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).show()
            setupLoanOptions(productInfo.productList)
        } else {
            doAPICall(
                requireActivity(), requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
                apiRequest = fromServices(NivusheProductInfoFetch),
                apiSuccessResponse = { it ->
                    if (it.status.equals("OK", true)) {
                        eligibilityAmount = it.limitBalance ?: 0
                        // Stores the fresh response so later menu visits take the cached path.
                        fromServices(ApplyNivusheProductInfo(it))
                        requireView().findViewById<TextView>(R.id.loan_eligibility_amount).text = amountFormatter.format(eligibilityAmount.toDouble(), true)
                        requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).show()
                        setupLoanOptions(it.productList)
                    } else {
                        eligibilityAmount = 0
                        requireView().findViewById<TextView>(R.id.loan_eligibility_amount).text = amountFormatter.format(eligibilityAmount.toDouble(), true)
                        requireView().findViewById<LinearLayout>(R.id.layout_get_loan_recyclerview).hide()
                    }
                },
                apiError = {
                    requireContext().showAPIResponseDialog(
                        it,
                        true,
                        true,
                        API_RESPONSE_TYPE.FAILURE
                    )
                },
                apiAuthenticateTokenSuccess = { apiGetProductInfo() }
            )
        }
    }

    private fun apiLoanDisbursement() {
        // Sends token, PIN, account number, selected product code and entered amount; the server
        // message is shown, and when its status is OK, closing the dialog runs the
        // outstanding-loan check with the same PIN. A token refresh retries the whole call.
        doAPICall(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
            apiRequest = this.fromServices<Observable<ResponseNivushe>> {
                LoansInteractor(api, preferences).loanDisbursement(
                    NivusheLoanDisbursementRequest(preferences.retrieveToken(), codeText,
                        preferences.retrieveNivusheAccountNumber(), selectedProductCode, enteredAmount))
            },
            apiSuccessResponse = { responseNivushe ->
                requireContext().showAPIResponseDialog(responseNivushe.message ?: "") {
                    if (responseNivushe.status.equals("ok", true)) apiCheckForNivusheOutstandingLoan(codeText)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = { apiLoanDisbursement() }
        )
    }

    private fun apiLoanRepayment() {
        // Works like disbursement but sends selectPaymentType and the entered amount; an OK result
        // likewise ends in the outstanding-loan check, which returns to the menu.
        doAPICall(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
            apiRequest = this.fromServices<Observable<ResponseNivushe>> {
                LoansInteractor(api, preferences).loanRepayment(
                    NivusheLoanRepayRequest(preferences.retrieveToken(), codeText, selectPaymentType, enteredAmount))
            },
            apiSuccessResponse = { responseNivushe ->
                requireContext().showAPIResponseDialog(responseNivushe.message ?: "") {
                    if (responseNivushe.status.equals("ok", true)) apiCheckForNivusheOutstandingLoan(codeText)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = { apiLoanRepayment() }
        )
    }

    private fun apiGetRepaymentHistory() {
        doAPICall(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
            apiRequest = this.fromServices(NivusheRepaymentHistoryFetch),
            apiSuccessResponse = {
                if (it.status.equals("ok", ignoreCase = true)) {
                    // The history dialog opens only for an OK status; any other status shows
                    // nothing.
                    NivusheRepaymentDialog(requireContext(), paymentHistoryList = it.paymentHistory)
                }
            },
            apiError = {
                requireContext().showAPIResponseDialog(it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) }, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            apiAuthenticateTokenSuccess = { apiGetRepaymentHistory() }
        )
    }

    private fun apiForCreditScore()
    {
        // The cached score is shown when present; otherwise it is fetched and stored. A non-OK
        // status falls back to the cached read, and a transport error leaves the view unchanged.
        if (fromServices(NivusheCreditScoreCached)) {
            requireView().findViewById<TextView>(R.id.credit_score_amount).text =  fromServices(ReadCachedNivusheCreditScore)
        } else {
            doAPICall(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.loading_nivushe),
                apiRequest = this.fromServices(NivusheCreditScoreLoad),
                apiSuccessResponse = {
                    if (it.status.equals("ok", ignoreCase = true)) {
                        fromServices(ApplyNivusheCreditScore(it))
                        requireView().findViewById<TextView>(R.id.credit_score_amount).text = it.creditScore
                    }else {
                        requireView().findViewById<TextView>(R.id.credit_score_amount).text =   fromServices(ReadCachedNivusheCreditScore)
                    }
                },
                apiError = {
                },
                apiAuthenticateTokenSuccess = { apiForCreditScore() }
            )
        }
    }

    private fun showPDFLoaderVisibility(isVisible: Boolean) {
        // Only the terms and FAQ steps have PDF loaders; on any other step the call does nothing.
        when (currentStep) {
            NivusheStep.TERMS_CONDITIONS -> {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            }
            NivusheStep.ABOUT_NIVUSHE -> {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer_about_nivushe) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer_about_nivushe).visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds a popup whose FAQ and terms buttons do the same as btn_faq and btn_terms_conditions
     * in onClick; the window is returned rather than stored, so dismissPopup reaches it only once
     * a caller assigns it to infoPopUpWindow.
     */
    internal fun createPopupWindow(): PopupWindow {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.nivushe_popup_menu, null)
        layout.findViewById<Button>(R.id.popup_btn_faq).setOnClickListener {
            goto(NivusheStep.ABOUT_NIVUSHE)
            dismissPopup()
        }
        layout.findViewById<Button>(R.id.popup_btn_terms).setOnClickListener {
            previousStep = NivusheStep.SELECT_SERVICE
            navigateToFragment(R.string.api_name_nivushe_terms_conditions)
            dismissPopup()
        }
       return PopupWindow(
            layout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    private fun dismissPopup(){
        // Closes the popup if it is showing and always drops the reference; with no popup it does
        // nothing.
        infoPopUpWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            infoPopUpWindow = null
        }
    }

    override fun onStop() {
        // Closing the popup on stop means it is never still on screen when the fragment is no
        // longer visible.
        super.onStop()
        dismissPopup()
    }
}
