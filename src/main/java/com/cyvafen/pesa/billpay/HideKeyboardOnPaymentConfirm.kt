/*
 * Delegates to hideKeyboard for the given MainActivity and does nothing else.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

private object HideKeyboardOnPaymentConfirm : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) = hideKeyboard(activity)
}
