/*
 * Hides the soft keyboard for the given MainActivity through the shared hideKeyboard helper.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

@PublishedApi
internal object KeyboardHider : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        hideKeyboard(mainActivity)
    }
}
