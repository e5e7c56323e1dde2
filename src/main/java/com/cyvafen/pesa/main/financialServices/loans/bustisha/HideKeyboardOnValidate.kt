/*
 * Function object that passes the given MainActivity to the shared hideKeyboard helper.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboardOnValidate : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        hideKeyboard(activity)
    }
}
