/*
 * Sends the activity's navigator to the destination named by the money-tab string resource, with
 * no argument.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToMoneyTab : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_tcra_share_data_summary_money_tab), null)
    }
}
