/*
 * Navigates to the auto-settle main screen; its body is the same as NewWalletSettleMainNavigation
 * and only the name differs.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal val UpdateWalletSettleMainNavigation: (MainActivity) -> Unit = {
    activity -> activity.navigator.goTo(activity.getString(R.string.api_name_auto_settle_main), null)
}
