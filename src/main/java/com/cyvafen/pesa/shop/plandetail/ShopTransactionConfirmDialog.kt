/*
 * Shows a confirmation dialog that lists transaction summary values as labelled rows, with an
 * optional partial-success message above them. The caller passes a map from SummaryField to
 * display value. onCreate drops blank entries, turns each remaining field into a string resource
 * id through getMessageIdForField, and hands the pairs to the list view in the map's own iteration
 * order. By default only one confirm button, labelled OK, is shown, and pressing it just closes
 * the dialog. The class is open and takes its layout id as a parameter, so a subclass may use
 * another layout as long as that layout still holds the two view ids read in onCreate.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.shop.PlanPurchaseInfoListView

/**
 * The title is always the confirmation string, while the layout and the button row fall back to
 * the defaults shown here unless a caller or subclass passes its own.
 */
open class ShopTransactionConfirmDialog(
        context: Context,
        private val summary: Map<SummaryField, String>,
        private val partialSuccessMessage: String? = null,
        private val contentId: Int = R.layout.shop_transaction_confirm_dialog,
        dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CONFIRM, R.string.ok)
) : Dialog(context, contentId, R.string.confirmation, dialogButtonsSetup = dialogButtonsSetup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no message given, the success_message view keeps whatever text the layout inflated
        // it with.
        if (partialSuccessMessage != null) {
            findViewById<TextView>(R.id.success_message).text = partialSuccessMessage
        }
        // Rows are built in three steps: values that are empty or only whitespace are dropped,
        // keys become label resource ids, and each pair becomes a TransactionInfoItem. mapKeys
        // keeps only the last value when two keys map to the same id. TRANSACTION_ID and
        // TIP_TRANSACTION_ID share one label, so if both are present they show as a single row
        // holding the value of whichever comes later in the map.
        findViewById<PlanPurchaseInfoListView>(R.id.info_list_data).render(
                summary.filterValues { !it.isNullOrBlank() }
                        .mapKeys { getMessageIdForField(it.key) }
                        .map { TransactionInfoItem(it.key, it.value ?: "") }
        )
    }

    /**
     * Confirm does nothing beyond closing; since the class is open and this override is not final,
     * a subclass can override it to act on the choice.
     */
    override fun onConfirmClicked() {
        dismiss()
    }

    /**
     * This is a when expression with no else branch, so it compiles only while every SummaryField
     * constant is listed here. Adding a constant to the enum therefore means adding its label in
     * this list. Some fields share one label, as the two transaction-id fields do.
     */
    private fun getMessageIdForField(field: SummaryField) = when (field) {
        SummaryField.AMOUNT -> R.string.amount
        SummaryField.MERCHANT_ID -> R.string.merchant_no
        SummaryField.MERCHANT_NAME -> R.string.merchant_name
        SummaryField.PACKAGE_NAME -> R.string.bundle
        SummaryField.ORDER_ID -> R.string.order_id
        SummaryField.NO_OF_SHARES -> R.string.no_of_shares
        SummaryField.TRANSACTION_DESC -> R.string.transaction_desc
        SummaryField.TOTAL -> R.string.total
        SummaryField.LOCATION -> R.string.location
        SummaryField.TRANSACTION_DATE -> R.string.date
        SummaryField.FEE -> R.string.fee_vat_inclusive
        SummaryField.MERCHANT_LOCATION -> R.string.merchant_location
        SummaryField.TRANSACTION_ID -> R.string.transaction_id
        SummaryField.TIP_TRANSACTION_ID -> R.string.transaction_id
        SummaryField.SEND_VOUCHER -> 0
        SummaryField.REFERENCE_NUMBER -> R.string.reference_number
        SummaryField.CARD_NUMBER -> R.string.visa_card_number
        SummaryField.CASH_OUT_FEE -> R.string.cash_out_fee
        SummaryField.RECEIVER_NAME -> R.string.receiver
        SummaryField.RECEIVER_NUMBER -> R.string.phone_number
        SummaryField.TRANSACTION_TYPE -> R.string.transaction_type
        SummaryField.BANK_NAME -> R.string.bank_name
        SummaryField.ACCOUNT_NUMBER -> R.string.account_number
        SummaryField.VAT -> R.string.vat

        // Pay bill
        SummaryField.BUSINESS_NAME -> R.string.business_name
        SummaryField.BUSINESS_NUMBER -> R.string.business_number
        SummaryField.GOVT_BUSINESS_NAME -> R.string.govt_pay_business_name
        SummaryField.GOVT_BUSINESS_NUMBER -> R.string.govt_pay_business_number

        // Agent transfer
        SummaryField.AGENT_NAME -> R.string.agent_name
        SummaryField.AGENT_CODE -> R.string.agent_code

        SummaryField.CONTROL_NUMBER -> R.string.control_number

        SummaryField.PAYEE_NAME -> R.string.payee_name
        SummaryField.PAYEE_NUMBER -> R.string.payee_number
        // ONLY_FEE uses the plain fee label, unlike FEE and FEE_LEVY, which map to the
        // fee_vat_inclusive and fee_vat_levy_inclusive labels.
        SummaryField.ONLY_FEE -> R.string.fee

        // Plan purchase
        SummaryField.PLAN_NUMBER -> R.string.plan_number
        SummaryField.PLAN_NAME -> R.string.plan_name
        SummaryField.DATA -> R.string.data
        SummaryField.BUNDLE_NAME -> R.string.bundle_name

        SummaryField.PACKAGE_ID_NAME -> R.string.package_name

        SummaryField.SMART_CARD_NUMBER -> R.string.smart_card_number
        SummaryField.LEVY_TAX -> R.string.levy_tax
        SummaryField.FEE_LEVY -> R.string.fee_vat_levy_inclusive
        SummaryField.SERVICE_FEE -> R.string.service_fee

        // Tip pay
        SummaryField.LEND_ME_LOAN -> R.string.lend_me_loan_caption
        SummaryField.TIP_RECEIVER_NAME -> R.string.pay_tip_receiver_name
        SummaryField.TIP_RECEIVER_NUMBER -> R.string.pay_tip_phone_number
        SummaryField.TIP_AMOUNT -> R.string.pay_tip_amount
        SummaryField.TIP_FEE -> R.string.pay_tip_fee

        SummaryField.PURCHASE_NUMBER -> R.string.purchase_number

        // Expense
        SummaryField.STATUS -> R.string.status
        SummaryField.VERIFIED_BY -> R.string.verified_by
        SummaryField.VERIFIED_DATE -> R.string.date_verified
        SummaryField.VERIFIED_TIME -> R.string.time_verified
        SummaryField.PAYMENT_MODE-> R.string.corporate_payment_mode
        SummaryField.EXPENSE_ID-> R.string.corporate_status_expense_id
        SummaryField.INITIATOR_NAME -> R.string.corporate_initiator_name
        SummaryField.AMOUNT_BY_COMPANY -> R.string.corporate_amount_paid_by_company
        SummaryField.TRANSACTION_DATE_TIME  -> R.string.summary_fields_date_time
        SummaryField.AMOUNT_REQUESTED -> R.string.corporate_expense_amount_requested
        SummaryField.AMOUNT_SPENT  -> R.string.corporate_expense_amount_spent
        SummaryField.OUTSTANDING_AMOUNT -> R.string.govt_pay_outstanding_amount
        SummaryField.PAID_AMOUNT -> R.string.govt_pay_paid_amount

        // Ticketing
        SummaryField.TRANSACTN_DATE -> R.string.ticketing_transaction_date
        SummaryField.SUCCESS_COUNT -> R.string.ticketing_successful_transaction
        SummaryField.FAILURE_COUNT -> R.string.ticketing_unsuccessful_transaction
        SummaryField.TRANSACTN_TIME -> R.string.ticketing_transaction_time
        SummaryField.PAYMENT_TYPE -> R.string.ticketing_payment_type
        SummaryField.PRICE -> R.string.ticketing_price
        SummaryField.TICKET_FEE -> R.string.ticketing_ticket_fee
        SummaryField.TOTAL_AMOUNT -> R.string.ticketing_total_amount
        SummaryField.TOTAL_TICKET -> R.string.ticketing_total_ticket

        SummaryField.REDEEMED_SUCCESSFULLY -> R.string.redeemed_successfully
        SummaryField.REDEEMED_FAILED -> R.string.redeemed_failed
        SummaryField.BILL_PAYMENT_DETAILS -> R.string.bill_payment_details
        SummaryField.DUE_AMOUNT -> R.string.due_amount
        SummaryField.ADD_AMOUNT -> R.string.add_amount
    }
}
