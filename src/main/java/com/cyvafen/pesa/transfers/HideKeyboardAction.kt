/*
 * Hides the soft keyboard of the given MainActivity when invoked as an activity action.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object HideKeyboardAction: (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.hideKeyboard()
    }
}
