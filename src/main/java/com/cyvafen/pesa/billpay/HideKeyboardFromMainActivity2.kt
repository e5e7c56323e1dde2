/*
 * Calls the shared hideKeyboard helper with the given main activity, and exposes that call as a
 * function value.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object HideKeyboardFromMainActivity2: Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        hideKeyboard(mainActivity)
    }
}
