/*
 * Back-press handler that navigates to the auto-settle main screen, passing null and true as the
 * extra arguments.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal val BackPressedGoToAutoSettleMain: (MainActivity) -> Unit = {
    activity -> activity.navigator.goTo(activity.getString(R.string.api_name_auto_settle_main), null, true)
}
