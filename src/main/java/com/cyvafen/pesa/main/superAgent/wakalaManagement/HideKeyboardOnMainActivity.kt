/*
 * Function object that calls the imported hideKeyboard extension on the passed MainActivity and
 * returns Unit.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object HideKeyboardOnMainActivity : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) = activity.hideKeyboard()
}
