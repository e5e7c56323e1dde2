/*
 * Calls restart on the given MainActivity. RestartActivityCallback passes this action to
 * inMainActivity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restart

object RestartActivityAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.restart()
}
