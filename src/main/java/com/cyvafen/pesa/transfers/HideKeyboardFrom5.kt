/*
 * Invokes the shared hideKeyboard extension on the MainActivity passed in, with no result.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboardFrom5 : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.hideKeyboard()
    }
}
