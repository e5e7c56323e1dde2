package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restartApp

/**
 * Calls restartApp on the given MainActivity; KycRestartAppCallback uses this single shared
 * instance as its action.
 */
internal object KycRestartAppAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.restartApp()
    }
}
