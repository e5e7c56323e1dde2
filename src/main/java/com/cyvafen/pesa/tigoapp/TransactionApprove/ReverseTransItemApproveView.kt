/*
 * Renders one transaction as a list row. The fixed layout is inflated into the view once, and each
 * render fills its text fields from the record. A value that is null or empty shows as five
 * dashes. The row switches between a cash-out section with the agent code and a receiver section
 * with the destination number.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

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

class ReverseTransItemApproveView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<TransactionReverseData> {
    init {

        LayoutInflater.from(context).inflate(R.layout.tigoapp_transaction_reverse_item, this)
    }

    override fun render(viewState: TransactionReverseData) {

        (findViewById<TextView>(R.id.txt_service_category)).text = if (viewState.serviceType != null && viewState.serviceType != "") viewState.serviceType else "-----"
        (findViewById<TextView>(R.id.txt_transaction_amount)).text = if (viewState.amount != null && viewState.amount != "") viewState.amount else "-----"
        (findViewById<TextView>(R.id.txt_trxdate)).text = if (viewState.transferDateTime != null && viewState.transferDateTime != "") viewState.transferDateTime else "-----"
        // The type label is hidden on every render, whatever the data holds.
        findViewById<TextView>(R.id.txt_transaction_type).hide()
        (findViewById<TextView>(R.id.txt_sendermsisdn)).text = if (viewState.senderMSISDN != null && viewState.senderMSISDN != "") viewState.senderMSISDN else "-----"


        // A non-empty agent code marks a cash-out; for example, an agentCode of "" or null takes
        // the else branch and shows the receiver number instead.
        if (viewState.agentCode != null && viewState.agentCode.length > 0) {
            findViewById<LinearLayout>(R.id.cash_out_layout).show()
            findViewById<LinearLayout>(R.id.receiver_layout).hide()
            (findViewById<TextView>(R.id.txt_agent_code)).text = if (viewState.agentCode != null && viewState.agentCode != "") viewState.agentCode else "-----"


        } else {
            // Each branch shows one section and hides the other, so a reused row never keeps the
            // previous record's section visible.
            findViewById<LinearLayout>(R.id.receiver_layout).show()
            findViewById<LinearLayout>(R.id.cash_out_layout).hide()
            (findViewById<TextView>(R.id.txt_destinationmsisdn)).text = if (viewState.receiverMSISDN != null && viewState.receiverMSISDN != "") viewState.receiverMSISDN else "-----"
        }
        (findViewById<TextView>(R.id.txt_transactionID)).text = if (viewState.transactionID != null && viewState.transactionID != "") viewState.transactionID else "-----"
    }


}
