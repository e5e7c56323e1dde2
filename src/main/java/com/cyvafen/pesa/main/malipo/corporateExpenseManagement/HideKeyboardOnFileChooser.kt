/*
 * Hides the soft keyboard on the given main activity through the hideKeyboard extension function.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object HideKeyboardOnFileChooser : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.hideKeyboard()
    }
}
