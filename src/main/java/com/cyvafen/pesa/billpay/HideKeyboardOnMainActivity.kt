/*
 * Hides the soft keyboard by passing the receiving MainActivity itself to hideKeyboard.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

private val HideKeyboardOnMainActivity: MainActivity.() -> Unit = {
    hideKeyboard(this)
}
