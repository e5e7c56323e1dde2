/*
 * A function object that hides the soft keyboard of the given MainActivity when invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity
import kotlin.Unit

internal object ShowGovtBillDialogHideKeyboard2 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.hideKeyboard()
    }
}
