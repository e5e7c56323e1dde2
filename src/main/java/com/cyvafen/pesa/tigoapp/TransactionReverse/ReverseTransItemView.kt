/*
 * Fills one reverse-transaction row, a LinearLayout holding the inflated
 * tigoapp_transaction_reverse_item layout, from a TransactionReverseData. Each text field shows
 * "-----" when its value is null or empty. A non-empty agent code picks the cash-out section, and
 * otherwise the receiver section is shown. The transaction type field is hidden on every render.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

import kotlinx.android.synthetic.main.tigoapp_transaction_reverse_item.view.*

class ReverseTransItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<TransactionReverseData> {
    init {
        // Inflating with this view as root attaches the layout's children directly to the row, so
        // the synthetic ids resolve on it.
        LayoutInflater.from(context).inflate(R.layout.tigoapp_transaction_reverse_item, this)
    }

    override fun render(viewState: TransactionReverseData) {

        (txt_service_category as TextView).text = if (viewState.serviceType != null && viewState.serviceType != "") viewState.serviceType else "-----"

        (txt_transaction_amount as TextView).text = if (viewState.amount != null && viewState.amount != "") viewState.amount else "-----"

        (txt_trxdate as TextView).text = if (viewState.transferDateTime != null && viewState.transferDateTime != "") viewState.transferDateTime else "-----"

        // It is hidden on every render and its text is never set.
        hide(txt_transaction_type as TextView)

        (txt_sendermsisdn as TextView).text = if (viewState.senderMSISDN != null && viewState.senderMSISDN != "") viewState.senderMSISDN else "-----"

        // For example, agentCode "A12" shows cash_out_layout with "A12" and hides the receiver
        // section. A null or empty agentCode shows receiver_layout with receiverMSISDN, or
        // "-----". Both branches set the visibility of both sections, so a reused row never keeps
        // the previous row's layout.
        if (viewState.agentCode != null && viewState.agentCode.length > 0) {
            show(cash_out_layout as LinearLayout)
            hide(receiver_layout as LinearLayout)
            (txt_agent_code as TextView).text = if (viewState.agentCode != null && viewState.agentCode != "") viewState.agentCode else "-----"
        } else {
            show(receiver_layout as LinearLayout)
            hide(cash_out_layout as LinearLayout)
            (txt_destinationmsisdn as TextView).text = if (viewState.receiverMSISDN != null && viewState.receiverMSISDN != "") viewState.receiverMSISDN else "-----"
        }

        (txt_transactionID as TextView).text = if (viewState.transactionID != null && viewState.transactionID != "") viewState.transactionID else "-----"
    }
}
