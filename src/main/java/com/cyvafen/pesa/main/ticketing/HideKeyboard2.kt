/*
 * Hides the keyboard by handing the MainActivity straight to the shared hideKeyboard helper.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboard2 : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        hideKeyboard(mainActivity)
    }
}
