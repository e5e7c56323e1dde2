/*
 * Navigates to the auto-settle main screen with null and no third argument, unlike the back-press
 * handler.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal val NewWalletSettleMainNavigation: (MainActivity) -> Unit = {
    activity -> activity.navigator.goTo(activity.getString(R.string.api_name_auto_settle_main), null)
}
