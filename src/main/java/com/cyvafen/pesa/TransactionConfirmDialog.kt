/*
 * Shows a transaction summary dialog: it caches the summary, lists each field that has a value as
 * a labelled row, and adds a separate tip section when a tip is flagged and cached. onCreate
 * drives the flow. After the base setup it stores the summary, may replace the message text,
 * renders the main list, and then renders the tip list from tipSummary. buildItems turns any field
 * map into rows, using getMessageIdForField for each label. Both the summary cache and the tip
 * data go through fromServices with the dialog's context, and pressing confirm only closes the
 * dialog.
 */
package com.cyvafen.pesa

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.transfers.TransactionInfoItem
import com.cyvafen.pesa.transfers.TransactionInfoListView

/**
 * The constructor arguments go straight to the base Dialog; by default the dialog has a single
 * confirm button labelled with R.string.ok.
 */
open class TransactionConfirmDialog(
    context: Context,
    val summary: Map<SummaryField, String?>,
    private val partialSuccessMessage: String? = null,
    @LayoutRes private val contentId: Int = R.layout.transaction_confirm_dialog,
    @StringRes val titleId: Int = R.string.confirmation,
    val titleStr: String? = null,
    val dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup(
        ButtonSetup.ONLY_CONFIRM_RECEIPT,
        R.string.ok
    )
) : Dialog(context, contentId, titleId, titleStr, dialogButtonsSetup = dialogButtonsSetup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole summary map is cached, including null values, before any row is rendered.
        fromServices(context) { setCachedSummaryFields(summary) }
        // The layout's message text is replaced only when a partial success message was passed;
        // otherwise it stays as the layout defines it.
        if (partialSuccessMessage != null) findViewById<TextView>(R.id.message).text =
            partialSuccessMessage
        findViewById<TransactionInfoListView>(R.id.info_list).render(buildItems(summary))
        // The payment title and tip layout are shown only when tipSummary returns a map; when it
        // returns null these views are left untouched.
        tipSummary()?.let { tipSummary ->
            findViewById<TextView>(R.id.payment_title).show()
            findViewById<LinearLayout>(R.id.tip_layout).show()
            findViewById<TransactionInfoListView>(R.id.tip_info_list).render(buildItems(tipSummary))
        }
    }

    /**
     * Confirming does nothing beyond dismissing the dialog.
     */
    override fun onConfirmClicked() {
        dismiss()
    }

    @Suppress("LongMethod")
    @StringRes
    private fun getMessageIdForField(field: SummaryField): Int {
        return when (field) {
            SummaryField.AMOUNT -> R.string.amount
            SummaryField.CARD_NUMBER -> R.string.visa_card_number
            SummaryField.TRANSACTION_DATE -> R.string.date
            SummaryField.TRANSACTION_ID -> R.string.transaction_id
            SummaryField.MERCHANT_ID -> R.string.merchant_no
            SummaryField.MERCHANT_NAME -> R.string.merchant_name
            SummaryField.MERCHANT_LOCATION -> R.string.merchant_location
            SummaryField.LOCATION -> R.string.location
            SummaryField.FEE -> R.string.fee_vat_inclusive
            SummaryField.AGENT_NAME -> R.string.agent_name
            SummaryField.AGENT_CODE -> R.string.agent_code
            SummaryField.AMOUNT_REQUESTED -> R.string.corporate_expense_amount_requested
            SummaryField.RECEIVER_NAME -> R.string.receiver
            SummaryField.RECEIVER_NUMBER -> R.string.phone_number
            SummaryField.TOTAL -> R.string.total
            SummaryField.NO_OF_SHARES -> R.string.no_of_shares
            SummaryField.BANK_NAME -> R.string.bank_name
            SummaryField.ACCOUNT_NUMBER -> R.string.account_number
            SummaryField.BUSINESS_NAME -> R.string.business_name
            SummaryField.BUSINESS_NUMBER -> R.string.business_number
            SummaryField.CONTROL_NUMBER -> R.string.control_number
            SummaryField.PACKAGE_NAME -> R.string.bundle
            SummaryField.ORDER_ID -> R.string.order_id
            SummaryField.STATUS -> R.string.status
            SummaryField.PURCHASE_NUMBER -> R.string.purchase_number
            SummaryField.SERVICE_FEE -> R.string.service_fee
            SummaryField.LEVY_TAX -> R.string.levy_tax
            SummaryField.TRANSACTION_TYPE -> R.string.transaction_type
            SummaryField.TRANSACTION_DESC -> R.string.transaction_desc
            SummaryField.REFERENCE_NUMBER -> R.string.reference_number
            SummaryField.DATA -> R.string.data
            SummaryField.BUNDLE_NAME -> R.string.bundle_name
            SummaryField.PLAN_NUMBER -> R.string.plan_number
            SummaryField.PLAN_NAME -> R.string.plan_name
            SummaryField.CASH_OUT_FEE -> R.string.cash_out_fee
            SummaryField.VAT -> R.string.vat
            SummaryField.PAYEE_NAME -> R.string.payee_name
            SummaryField.PAYEE_NUMBER -> R.string.payee_number
            SummaryField.ONLY_FEE -> R.string.fee
            SummaryField.VERIFIED_BY -> R.string.verified_by
            SummaryField.VERIFIED_DATE -> R.string.date_verified
            SummaryField.PAYMENT_MODE -> R.string.corporate_payment_mode
            SummaryField.SMART_CARD_NUMBER -> R.string.smart_card_number
            SummaryField.EXPENSE_ID -> R.string.corporate_status_expense_id
            SummaryField.INITIATOR_NAME -> R.string.corporate_initiator_name
            SummaryField.AMOUNT_BY_COMPANY -> R.string.corporate_amount_paid_by_company
            SummaryField.VERIFIED_TIME -> R.string.time_verified
            SummaryField.TRANSACTION_DATE_TIME -> R.string.summary_fields_date_time
            SummaryField.FEE_LEVY -> R.string.fee_vat_levy_inclusive
            SummaryField.TIP_RECEIVER_NAME -> R.string.pay_tip_receiver_name
            SummaryField.TIP_RECEIVER_NUMBER -> R.string.pay_tip_phone_number
            SummaryField.TIP_AMOUNT -> R.string.pay_tip_amount
            SummaryField.TIP_FEE -> R.string.pay_tip_fee
            SummaryField.TIP_TRANSACTION_ID -> R.string.transaction_id
            SummaryField.PACKAGE_ID_NAME -> R.string.package_name
            SummaryField.LEND_ME_LOAN -> R.string.lend_me_loan_caption
            SummaryField.AMOUNT_SPENT -> R.string.corporate_expense_amount_spent
            SummaryField.GOVT_BUSINESS_NAME -> R.string.govt_pay_business_name
            SummaryField.GOVT_BUSINESS_NUMBER -> R.string.govt_pay_business_number
            SummaryField.TRANSACTN_DATE -> R.string.ticketing_transaction_date
            SummaryField.TRANSACTN_TIME -> R.string.ticketing_transaction_time
            SummaryField.PAYMENT_TYPE -> R.string.ticketing_payment_type
            SummaryField.TOTAL_TICKET -> R.string.ticketing_total_ticket
            SummaryField.TOTAL_AMOUNT -> R.string.ticketing_total_amount
            SummaryField.TICKET_FEE -> R.string.ticketing_ticket_fee
            SummaryField.PRICE -> R.string.ticketing_price
            SummaryField.SUCCESS_COUNT -> R.string.ticketing_successful_transaction
            SummaryField.FAILURE_COUNT -> R.string.ticketing_unsuccessful_transaction
            SummaryField.OUTSTANDING_AMOUNT -> R.string.govt_pay_outstanding_amount
            SummaryField.PAID_AMOUNT -> R.string.govt_pay_paid_amount
            SummaryField.SEND_VOUCHER -> 0
            SummaryField.ADD_AMOUNT -> R.string.add_amount
            SummaryField.REDEEMED_SUCCESSFULLY -> R.string.redeemed_successfully
            SummaryField.REDEEMED_FAILED -> R.string.redeemed_failed
            SummaryField.DUE_AMOUNT -> R.string.due_amount
            SummaryField.BILL_PAYMENT_DETAILS -> R.string.bill_payment_details
        }
    }

    /**
     * Entries whose value is null or blank are dropped before labelling, so {AMOUNT: "100", FEE: "
     * ", VAT: null} yields one row. Rows keep the source map's iteration order.
     */
    private fun buildItems(source: Map<SummaryField, String?>): List<TransactionInfoItem> {
        // mapKeys keeps only the last entry when two fields map to the same string id, so fields
        // sharing a label collapse to one row if both appear in the same source map.
        return source.filterValues { !it.isNullOrBlank() }.mapKeys {
            getMessageIdForField(it.key)
        }.map { TransactionInfoItem(informationTitle = it.key, valueInfo = it.value ?: "") }
    }

    // Null when no tip was added or no tip response is cached.
    private fun tipSummary(): Map<SummaryField, String?>? {
        // The cached tip response is read first; the pay-tip flag is then checked on the next
        // line.
        val payTip = fromServices(context) { getCachedPayTipResponse }
        // The map is built only when a tip response is cached and the pay-tip flag is set.
        if (!fromServices(context) { getCachedIsPayTipAdded } || payTip == null) {
            return null
        }
        // Amounts are formatted with the cached parameters, so every tip amount below goes through
        // the same formatter.
        val formatter = AmountFormatter(
            fromServices(context)
            { getCachedParameters }
        )
        // buildMap keeps insertion order, so the tip rows appear as receiver name, receiver
        // number, amount, fee, total and transaction id, minus any that buildItems drops for being
        // null or blank.
        return buildMap {
            put(SummaryField.TIP_RECEIVER_NAME, payTip.tipReceiverName)
            put(SummaryField.TIP_RECEIVER_NUMBER, payTip.tipReceiverNumber)
            put(
                SummaryField.TIP_AMOUNT,
                formatter.format(payTip.tipAmount)
            )
            put(SummaryField.TIP_FEE, formatter.format(payTip.tipFee))
            // The TOTAL row combines tipAmount and tipFee with + before the single format call. It
            // reuses the generic total label rather than a tip-specific one.
            put(
                SummaryField.TOTAL,
                formatter.format(payTip.tipAmount + payTip.tipFee)
            )
            // The tip transaction id comes from preferences rather than the cached tip response;
            // if it is null or blank, its row is omitted.
            put(
                SummaryField.TIP_TRANSACTION_ID,
                fromServices(context) { preferences.retrievePayTipTransactionId() }
            )
        }
    }
}
