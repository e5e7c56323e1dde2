/*
 * Action that hands the given MainActivity to the package-level hideKeyboard function from
 * com.cyvafen.pesa.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboardAction : (MainActivity) -> Unit {
    override fun invoke(inMainActivity: MainActivity) = hideKeyboard(inMainActivity)
}
