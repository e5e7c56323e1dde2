/*
 * Sends the main activity's navigator to the screen keyed by the auto-settle main string, with no
 * arguments.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object EnableDisableGoToMain : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_auto_settle_main), null)
    }
}
