/*
 * Shows a confirmation dialog that lists a transaction summary as rows, each a localized label
 * beside its value. On creation the summary map is cut down to non-blank values, and
 * getMessageIdForField turns each field key into a string resource id. The resulting pairs go to
 * TransactionInfoListView.render as TransactionInfoItem entries. An optional partial-success
 * message replaces the text of the message view. DialogIPO supplies the layout, the confirmation
 * title and, by default, a single OK confirm button whose click only dismisses the dialog.
 */
package com.cyvafen.pesa

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.cyvafen.pesa.ButtonSetupIPO.ONLY_CONFIRM
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.SummaryField.*
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.transfers.TransactionInfoListView

/**
 * contentId may name another layout, but onCreate looks up both views in it. That layout must hold
 * R.id.info_list, and also R.id.message whenever partialSuccessMessage is non-null.
 */
class TransactionConfirmDialogIPO(
        context: Context,
        private val summary: Map<SummaryField, String?>,
        private val partialSuccessMessage: String? = null,
        private val contentId: Int = R.layout.transaction_confirm_dialog,
        dialogButtonsSetupIPO: DialogButtonsSetupIPO = DialogButtonsSetupIPO(ONLY_CONFIRM, R.string.ok)
) : DialogIPO(context, contentId, R.string.confirmation, dialogButtonsSetup = dialogButtonsSetupIPO) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the message is null, the view keeps whatever text the layout gives it.
        partialSuccessMessage?.let {
            findViewById<TextView>(R.id.message).text = it
        }

        // Blank and null values are dropped before mapKeys, so a blank entry can never win a key
        // collision. TRANSACTION_ID and TIP_TRANSACTION_ID share one label id; if both have
        // values, mapKeys keeps only the one met last in the map's iteration order, so a single
        // transaction id row is shown. orEmpty only narrows String? to String after the filter.
        findViewById<TransactionInfoListView>(R.id.info_list)
                .render(summary
                        .filterValues { !it.isNullOrBlank() }
                        .mapKeys { getMessageIdForField(it.key) }
                        .mapValues { it.value.orEmpty() }
                        .map { TransactionInfoItem(it.key, it.value) })
    }

    /**
     * Dismissing is the whole confirm action, and nothing is passed back to the caller.
     */
    override fun onConfirmClicked() {
        dismiss()
    }

    /**
     * Maps each summary field to the string resource used as its row label. The when is returned
     * as an expression with no else branch, so a new SummaryField constant will not compile until
     * it gets a branch here.
     */
    private fun getMessageIdForField(field: SummaryField): Int {
        return when (field) {
            CASH_OUT_FEE -> R.string.cash_out_fee
            TRANSACTION_ID, TIP_TRANSACTION_ID -> R.string.transaction_id
            RECEIVER_NAME -> R.string.receiver
            BANK_NAME -> R.string.bank_name
            RECEIVER_NUMBER -> R.string.phone_number
            AMOUNT -> R.string.amount
            FEE -> R.string.fee_vat_inclusive
            TRANSACTION_DESC -> R.string.transaction_desc
            TOTAL -> R.string.total
            TRANSACTION_DATE -> R.string.date
            ACCOUNT_NUMBER -> R.string.account_number
            LOCATION -> R.string.location
            AGENT_NAME -> R.string.agent_name
            AGENT_CODE -> R.string.agent_code
            REFERENCE_NUMBER -> R.string.reference_number
            TRANSACTION_TYPE -> R.string.transaction_type
            BUSINESS_NAME -> R.string.business_name
            BUSINESS_NUMBER -> R.string.business_number
            GOVT_BUSINESS_NAME -> R.string.govt_pay_business_name
            GOVT_BUSINESS_NUMBER -> R.string.govt_pay_business_number
            CONTROL_NUMBER -> R.string.control_number
            PAYEE_NAME -> R.string.payee_name
            PACKAGE_NAME -> R.string.bundle
            DATA -> R.string.data
            ORDER_ID -> R.string.order_id
            NO_OF_SHARES -> R.string.no_of_shares
            MERCHANT_NAME -> R.string.merchant_name
            MERCHANT_ID -> R.string.merchant_no
            VAT -> R.string.vat
            PAYEE_NUMBER -> R.string.payee_number
            SEND_VOUCHER -> 0
            ONLY_FEE -> R.string.fee
            PLAN_NUMBER -> R.string.plan_number
            SMART_CARD_NUMBER -> R.string.smart_card_number
            CARD_NUMBER -> R.string.visa_card_number
            LEVY_TAX -> R.string.levy_tax
            FEE_LEVY -> R.string.fee_vat_levy_inclusive
            MERCHANT_LOCATION -> R.string.merchant_location
            SERVICE_FEE -> R.string.service_fee
            LEND_ME_LOAN -> R.string.lend_me_loan_caption
            TIP_RECEIVER_NAME -> R.string.pay_tip_receiver_name
            TIP_RECEIVER_NUMBER -> R.string.pay_tip_phone_number
            TIP_FEE -> R.string.pay_tip_fee
            TIP_AMOUNT -> R.string.pay_tip_amount
            PURCHASE_NUMBER -> R.string.purchase_number
            PLAN_NAME -> R.string.plan_name
            BUNDLE_NAME -> R.string.bundle_name
            PACKAGE_ID_NAME -> R.string.package_name
            STATUS -> R.string.status
            VERIFIED_BY -> R.string.verified_by
            VERIFIED_DATE -> R.string.date_verified
            VERIFIED_TIME -> R.string.time_verified
            PAYMENT_MODE -> R.string.corporate_payment_mode
            EXPENSE_ID -> R.string.corporate_status_expense_id
            INITIATOR_NAME -> R.string.corporate_initiator_name
            AMOUNT_BY_COMPANY -> R.string.corporate_amount_paid_by_company
            TRANSACTION_DATE_TIME -> R.string.summary_fields_date_time
            AMOUNT_REQUESTED -> R.string.corporate_expense_amount_requested
            AMOUNT_SPENT -> R.string.corporate_expense_amount_spent
            OUTSTANDING_AMOUNT -> R.string.govt_pay_outstanding_amount
            PAID_AMOUNT -> R.string.govt_pay_paid_amount
            TRANSACTN_DATE -> R.string.ticketing_transaction_date
            SUCCESS_COUNT -> R.string.ticketing_successful_transaction
            FAILURE_COUNT -> R.string.ticketing_unsuccessful_transaction
            TRANSACTN_TIME -> R.string.ticketing_transaction_time
            PAYMENT_TYPE -> R.string.ticketing_payment_type
            PRICE -> R.string.ticketing_price
            TICKET_FEE -> R.string.ticketing_ticket_fee
            TOTAL_AMOUNT -> R.string.ticketing_total_amount
            TOTAL_TICKET -> R.string.ticketing_total_ticket
            REDEEMED_SUCCESSFULLY -> R.string.redeemed_successfully
            REDEEMED_FAILED -> R.string.redeemed_failed
            BILL_PAYMENT_DETAILS -> R.string.bill_payment_details
            DUE_AMOUNT -> R.string.due_amount
            ADD_AMOUNT -> R.string.add_amount
        }
    }

}
