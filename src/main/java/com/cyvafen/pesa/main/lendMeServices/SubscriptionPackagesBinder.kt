/*
 * Fills a subscription history row from a SubscriptionPackages item: six text fields are set
 * through setCustomText, the date row is revealed when a date exists, and the round icon's
 * background marks the entry as money out or money in. Each call looks its views up with
 * findViewById, so the passed view must contain all these ids.
 */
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
        setup.findViewById<TextView>(R.id.txt_service_category).setCustomText(text = viewState.OperationType)
        // The amount is prefixed with "Tsh "; a LoanAmount of 5000 shows "Tsh 5000", and a null
        // one prints as "Tsh null" through string templating.
        setup.findViewById<TextView>(R.id.txt_transaction_amount).setCustomText(text = "Tsh ${viewState.LoanAmount}")
        setup.findViewById<TextView>(R.id.txt_pack_name).setCustomText(text = viewState.PackName)
        setup.findViewById<TextView>(R.id.txt_channel).setCustomText(text = viewState.Channel)
        setup.findViewById<TextView>(R.id.txt_trxdate).setCustomText(text = viewState.Date)
        setup.findViewById<TextView>(R.id.txt_operation_status).setCustomText(text = viewState.OperationStatus)

        // A null or empty Date leaves the date row's visibility unchanged, since this code only
        // ever shows it.
        if(!viewState.Date.isNullOrEmpty()){
            setup.findViewById<LinearLayout>(R.id.dateLayout).show()
        }

        // Advances are shown as money out, everything else as money in
        if (viewState.OperationType!=null && viewState.OperationType.equals("ADVANCE", ignoreCase = true))
        {
            setup.findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_out)
        }
        else{
            // Any other type, including null, lands here; "advance" in any letter case goes to the
            // branch above.
            setup.findViewById<ImageView>(R.id.img_round).setBackgroundResource(R.drawable.round_money_in)
        }

    }
}
