/*
 * Wraps the shared hideKeyboard helper as a function object that takes the main activity.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object HideKeyboard: Function1<MainActivity, Unit> {
    override operator fun invoke(activity: MainActivity) = hideKeyboard(activity)
}
