/*
 * Navigates the activity to the destination named by the auto-settlements main string resource,
 * passing null as the second goTo argument.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToAutoSettlementsMain : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) = activity.navigator
            .goTo(activity.getString(R.string.api_name_auto_settle_main), null)
}
