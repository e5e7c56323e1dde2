package com.cyvafen.pesa.main.lendMeServices

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.SubscriptionPackages
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.show

object SubscriptionPackagesBinder: (View, SubscriptionPackages) -> Unit {

    override fun invoke(setup: View, viewState: SubscriptionPackages) {
        setup.findViewById<TextView>(R.id.txt_service_category).setCustomText(text = viewState.operationType)
        // The amount gets a fixed prefix with no formatting. For example, loanAmount 5000 shows as
        // "Tsh 5000".
        setup.findViewById<TextView>(R.id.txt_transaction_amount).setCustomText(text = "Tsh ${viewState.loanAmount}")
        setup.findViewById<TextView>(R.id.txt_pack_name).setCustomText(text = viewState.packName)
        setup.findViewById<TextView>(R.id.txt_channel).setCustomText(text = viewState.channel)
        setup.findViewById<TextView>(R.id.txt_trxdate).setCustomText(text = viewState.date)
        setup.findViewById<TextView>(R.id.txt_operation_status).setCustomText(text = viewState.operationStatus)

        // The date row is made visible only for a non-null, non-empty date.
        if(!viewState.date.isNullOrEmpty()){
            setup.findViewById<LinearLayout>(R.id.dateLayout).show()
        }

        // Advances are shown as money out, everything else as money in
        if (viewState.operationType!=null && viewState.operationType.equals("ADVANCE", ignoreCase = true))
        {
            // The match ignores case, so "advance" also gets money out. A null operationType gets
            // money in.
            setup.findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_out)
        }
        else{
            setup.findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_in)
        }

    }
}
