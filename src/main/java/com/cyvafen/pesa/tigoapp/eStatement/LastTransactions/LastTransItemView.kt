/*
 * Inflates one last-transaction row layout and fills it from a lastTransData each time render is
 * called. Views are looked up by id on every render and written through setCustomText, while row
 * visibility and the round icon's background depend on the data.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.lastTransData
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.show

 class LastTransItemView (context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RenderingView<lastTransData> {

    init {
        // The layout is inflated into this LinearLayout, so the ids found in render belong to this
        // row.
        LayoutInflater.from(context).inflate(R.layout.merchant_last_five_trans_item, this)
    }

    override fun render(viewState: lastTransData) {
        val serviceCategory= findViewById<TextView>(R.id.txt_service_category)
        serviceCategory.setCustomText(null, viewState.serviceCategory)

        val trxAmount= findViewById<TextView>(R.id.txt_transaction_amount)
        // The amount is shown with a "Tsh " prefix, so 5000 displays as "Tsh 5000".
        trxAmount.setCustomText(null, "Tsh "+viewState.transactionAmount)

        // The receiver row is always hidden; the number is still filled in
        findViewById<LinearLayout>(R.id.lnr_receiver_row).hide()
        val destinationmsisdn = findViewById<TextView>(R.id.txt_destinationmsisdn)
        destinationmsisdn.setCustomText(null, viewState.destinationMsisdn)

        val transactionID= findViewById<TextView>(R.id.txt_transactionID)
        transactionID.setCustomText(null, viewState.transactionId)

        val trxdate= findViewById<TextView>(R.id.txt_trxdate)
        trxdate.setCustomText(null, viewState.trxDate)

        val trxType= findViewById<TextView>(R.id.txt_transaction_type)
        trxType.setCustomText(null, viewState.transactionType)

        // The date row is shown only when trxDate is non-null.
        if(viewState.trxDate!=null){
            findViewById<LinearLayout>(R.id.dateLayout).show()
        }

        // The sender row appears only for a non-null, non-empty transDetails, whose text is set
        // directly rather than through setCustomText; otherwise the row is hidden.
        if (viewState.transDetails != null &&  viewState.transDetails != "") {
            findViewById<LinearLayout>(R.id.lnr_sender_row).show()
            findViewById<TextView>(R.id.txt_sender_desc).text= viewState.transDetails
        }else{
            findViewById<LinearLayout>(R.id.lnr_sender_row).hide()
        }
        // A null isMoneyOut falls through to the money-in background, the same as false.
        if(viewState.isMoneyOut!=null &&  viewState.isMoneyOut){
            findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_out)
        } else{
            findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_in)
        }
    }

}
