/*
 * Restarts the given MainActivity through the restart extension, as RestartActivityCallback
 * requests.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restart

internal object RestartActivityAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.restart()
}
