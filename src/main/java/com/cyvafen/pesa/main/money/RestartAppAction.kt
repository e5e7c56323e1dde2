/*
 * Calls the restartApp extension on the given MainActivity when RestartAppCallback invokes it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restartApp

internal object RestartAppAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.restartApp()
}
