/*
 * Passes the given activity to the shared hideKeyboard helper.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object KeyboardHider : (MainActivity) -> Unit by { hideKeyboard(it) }
