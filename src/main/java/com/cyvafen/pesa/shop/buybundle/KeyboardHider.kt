/*
 * Hides the soft keyboard by handing the given MainActivity to hideKeyboard.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

private object KeyboardHider : (MainActivity) -> Unit by {
    hideKeyboard(it)
}
