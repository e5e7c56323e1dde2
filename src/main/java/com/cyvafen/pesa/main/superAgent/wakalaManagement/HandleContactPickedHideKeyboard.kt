/*
 * Hides the soft keyboard for the given MainActivity by calling the hideKeyboard extension.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HandleContactPickedHideKeyboard: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.hideKeyboard()
}
