/*
 * Delegates to the package-level hideKeyboard helper, passing the given MainActivity as-is.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboard1 : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        hideKeyboard(mainActivity)
    }

}
