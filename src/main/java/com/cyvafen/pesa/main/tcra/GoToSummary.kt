/*
 * Sends the activity's navigator to the destination named by the summary string resource, with no
 * argument.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToSummary : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_tcra_share_data_summary), null)
    }
}
