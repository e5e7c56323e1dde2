package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restart

/**
 * Calls the restart extension on the given MainActivity; KycRestartActivityCallback uses this
 * single shared instance.
 */
internal object KycRestartActivityAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.restart()
    }
}
