/*
 * Action that calls the shared hideKeyboard extension on whichever MainActivity it is handed.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboardAction: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.hideKeyboard()
}
