/*
 * Function object that calls the hideKeyboard extension on the given MainActivity.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object LinkVisaCardHideKeyboard : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.hideKeyboard()
    }
}
