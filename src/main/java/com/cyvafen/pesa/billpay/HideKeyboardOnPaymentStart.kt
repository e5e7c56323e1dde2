/*
 * Passes the MainActivity to hideKeyboard, the same body as the confirm-step keyboard hider.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

private object HideKeyboardOnPaymentStart : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) = hideKeyboard(activity)
}
