package com.cyvafen.pesa.billpay

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.show

class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {

    var isTransactionPage = false

    /**
     * Fills the confirmation panel from an enquired bill and shows only the recipient,
     * institution, control number, payer and amount rows. It relies on requireView(), so it throws
     * IllegalStateException if called when the fragment has no view.
     */
    private fun handleSelectionPaymentData(bill: GovtEnquiryBill) {
        // The loading overlay is hidden before the panel is shown so the two are never visible
        // together.
        requireView().findViewById<RelativeLayout>(R.id.loading_e_government_pay).hide()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.confirm_caption)
            .setText(getString(R.string.govt_pay_payment_making_payments_to))
        // Recipient title and subtitle come from the cached government QR config, not from the
        // bill. If that config is null, both get null text, which TextView shows as empty.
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
        // The recipient location row is hidden because only the config name and code identify the
        // recipient.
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
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.amount)
            .setText(formatter.format((bill.billAmount ?: "0.0").toDouble()))
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.amount_caption)
            .show()
        requireView().findViewById<TransactionConfirmView>(R.id.payment_selection_transaction)
            .findViewById<TextView>(R.id.amount)
            .show()
        // The fee, total and description rows are hidden, so the bill amount is the only sum shown
        // on this screen.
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

}
