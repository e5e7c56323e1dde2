/*
 * Calls the hideKeyboard extension on the given MainActivity and does nothing else.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object OnViewCreatedHideKeyboard : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.hideKeyboard()
}
