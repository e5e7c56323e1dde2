/*
 * Calls the hideKeyboard extension on the given activity, packaged as a (MainActivity) -> Unit
 * action.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboardAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.hideKeyboard()
    }
}
