package com.cyvafen.pesa.billpay

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {

    private var govtEnquiryBill: GovtEnquiryBill? = null
    private var keyboardStatesSubscription: Disposable? = null
    private val tag = Tag(Layer.VIEW, this)
    private lateinit var previousGovtStep: GovernmentPaymentStep
    private var selectedCategory: String? = null
    private var selectedPaymentType: String? = null
    private lateinit var outstandingAmount: String
    /**
     * PublishSubject emits only to current subscribers, so a confirmation sent before anything
     * subscribes is lost.
     */
    private val paymentConfirmations: PublishSubject<String> = PublishSubject.create()
    private val apiErrorReactions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    enum class CATEGORYTYPE{
        TARURA,
        TRAFFIC_POLICE_CAR
    }


    /**
     * This fills the confirm view with the bill details and wires the PIN or biometric input to
     * paymentConfirmations.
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
        transactionConfirm.findViewById<TextView>(R.id.out_standing_amount).text = formatter.format(outstandingAmount.toDouble())
        transactionConfirm.findViewById<TextView>(R.id.amount_caption).text = getString(R.string.govt_pay_payment_selection_entered_amount)

        val govtData = govtEnquiryBill
        val payerName = if (govtData != null) govtData.payerName else ""

        /*Hide and show payer information*/
        if (payerName != null && payerName.isNotEmpty()){
            transactionConfirm.findViewById<TextView>(R.id.payer_caption).show()
            transactionConfirm.findViewById<TextView>(R.id.payer_name_trans).show()
        }else {
            transactionConfirm.findViewById<TextView>(R.id.payer_caption).hide()
            transactionConfirm.findViewById<TextView>(R.id.payer_name_trans).hide()
        }

        fromServices {
            /*Set Category name*/
            transactionConfirm.findViewById<TextView>(R.id.institute_name_trans).text = selectedCategory
            transactionConfirm.findViewById<TextView>(R.id.control_name).text = getGovermentQRCodeTagData.billReference

            // Enquired bill details take precedence over the selected category
            if (govtEnquiryBill != null) {
                transactionConfirm.findViewById<TextView>(R.id.payer_name_trans).text =
                    if (govtEnquiryBill?.payerName != null) govtEnquiryBill?.payerName else ""
                // A bill without a company name blanks the institute row instead of keeping the
                // selected category.
                transactionConfirm.findViewById<TextView>(R.id.institute_name_trans).text =
                    if (govtEnquiryBill?.companyName != null) govtEnquiryBill?.companyName else ""
            }
        }

        transactionConfirm.findViewById<TextView>(R.id.transaction_description_caption).hide()
        transactionConfirm.findViewById<TextView>(R.id.transaction_description).hide()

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
     * Only the confirmation PIN field is rendered here, and nothing happens while
     * confirmationViewState is null.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        with(viewState) {
            confirmationViewState?.run {
                renderPin(pin)
            }
        }
    }

    fun renderPin(field: ValidatableField<String>) {
        // Errors are cleared first so messages from an earlier render do not remain beside the new
        // ones.
        view!!.findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        view!!.findViewById<PinSubmission>(R.id.pin).render(field, view!!.findViewById<ErrorMessagesView>(R.id.confirm_error_messages), R.string.pin_in_validation_phrase)
    }

    private fun renderApiState(apiState: ApiState) {
        val tag = tag.method("renderApiState")

        // The loading overlay and error dialogs follow the API state, and error reactions are
        // published to apiErrorReactions.
        handleApiState(
            context, tag, apiState,
            view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            apiErrorReactions, null, apiDialog
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardStatesSubscription?.dispose()
    }

    fun callOnCancelClicked() {
        // A QR code flow returns through the activity's back handling, and any other flow returns
        // to the root.
        if (fromServices { isFromQRCode }) {
            fromMainActivity { onBackPressed() }
        }
        else goToRoot()
    }

    /**
     * Returning true marks the back press as handled and moves to previousGovtStep instead, so
     * that lateinit must be set before the user can go back.
     */
    override fun onBackPressed() = true.also {
        goto_(previousGovtStep)
    }

    fun displayTransferSummary(
        viewState: BillPayViewState
    ): Map<SummaryField, String?> {
        val confirmationViewState = viewState.confirmationViewState
        val paymentViewState = viewState.paymentViewState

        // mutableMapOf keeps insertion order, so the summary entries come out in the order they
        // are assigned below.
        val transactionSummary = mutableMapOf<SummaryField, String?>()
        var govtData = govtEnquiryBill

        val all_amount_formatter: AmountFormatter = fromServices { amountFormatter }
        transactionSummary[SummaryField.TRANSACTION_TYPE] = viewState.transactionType

        // The enquired bill's company name wins, with the selected company name as fallback when
        // there is no bill or no name.
        transactionSummary[SummaryField.GOVT_BUSINESS_NAME] = govtData?.companyName ?: paymentViewState?.selectedCompanyName
        transactionSummary[SummaryField.GOVT_BUSINESS_NUMBER] = paymentViewState?.selectedCompanyId

        transactionSummary[SummaryField.CONTROL_NUMBER] = paymentViewState?.referenceNumber?.content

        transactionSummary[SummaryField.PAYEE_NAME] = confirmationViewState?.payeeName
        transactionSummary[SummaryField.PAYEE_NUMBER] = confirmationViewState?.payeeNumber
        transactionSummary[SummaryField.RECEIVER_NAME] = confirmationViewState?.payerName
        // The match is exact and case-sensitive. A null or any other payment type falls to the
        // single AMOUNT row.
        if (selectedPaymentType == "PARTIAL") {

            transactionSummary[SummaryField.PAID_AMOUNT] =
                confirmationViewState?.displayableAmount
            // A partial payment shows both the paid amount and the formatted outstanding amount,
            // with the same formatter as the confirm screen.
            transactionSummary[SummaryField.OUTSTANDING_AMOUNT]= all_amount_formatter.format(this.outstandingAmount.toDouble())
        }else{
            transactionSummary[SummaryField.AMOUNT] =
                confirmationViewState?.displayableAmount

        }

        confirmationViewState?.displayableVAT?.let {
            if (!it.equals("-1", false)) {
            }
        }
        transactionSummary[SummaryField.FEE] = confirmationViewState?.displayableFee
        transactionSummary[SummaryField.TOTAL] = confirmationViewState?.displayableTotal
        transactionSummary[SummaryField.TRANSACTION_ID] = viewState.displayTransactionId
        return transactionSummary
    }


}
