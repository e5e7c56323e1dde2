/*
 * Renders one activity log entry into a row inflated from activity_log_item. The API operation
 * type is matched against localized API title strings and shown with its display label, or shown
 * raw when no title matches. The date string is shown unchanged, and the additional info map goes
 * to the nested AdditionalInfoView, which gets an empty map when the entry has none.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem

class ActivityLogItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<ActivityLogItem> {

    // Operation type as sent by the API paired with its display label
    private val names = listOf(
        R.string.api_title_balance to R.string.balance_check,
        R.string.api_title_register_request to R.string.new_device_registered,
        R.string.api_title_register_verify to R.string.new_device_verified,
        R.string.api_title_send_money to R.string.send_money,
        R.string.api_title_topup to R.string.top_up,
        R.string.api_title_bank_transfer to R.string.bank_transfer,
        R.string.api_title_bill_pay to R.string.bill_pay,
        R.string.api_title_device_deregistered to R.string.device_deleted,
        R.string.api_title_cash_out to R.string.cash_out,
        R.string.api_title_pin_changed to R.string.pin_change,
        R.string.api_title_chapchap to R.string.chap_chap,
        R.string.api_title_buybundle to R.string.buy_bundle,
        R.string.api_title_scratchcard to R.string.scratchcard,
        R.string.api_title_qrpayment to R.string.qr_payment
    ).map { (k, v) ->
        context.getString(k) to context.getString(v)
    }

    init {
        // Attaches the layout's views to this LinearLayout itself, which is why render can look
        // them up by id directly.
        LayoutInflater.from(context).inflate(R.layout.activity_log_item, this)
    }

    override fun render(viewState: ActivityLogItem) {
        findViewById<TextView>(R.id.operation_type).text = names.find { it.first == viewState.operationType }?.second ?: viewState.operationType
        findViewById<TextView>(R.id.date).text = viewState.dateTime
        findViewById<AdditionalInfoView>(R.id.additional_info).render(viewState.additionalInfo ?: mapOf())
    }
}
