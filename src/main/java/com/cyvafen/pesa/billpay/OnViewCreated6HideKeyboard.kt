/*
 * Invokes the hideKeyboard extension on the passed MainActivity and returns nothing.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

val OnViewCreated6HideKeyboard: (MainActivity) -> Unit = {
    it.hideKeyboard()
}
