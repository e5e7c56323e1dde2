/*
 * Back-press handler that only calls hideKeyboard on the given activity.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal val BackPressedHideKeyboard: (MainActivity) -> Unit = {
    activity -> activity.hideKeyboard()
}
