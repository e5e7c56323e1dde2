/*
 * Calls restartApp on the given MainActivity. RestartAppCallback passes this action to
 * inMainActivity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restartApp

object RestartAppAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.restartApp()
}
