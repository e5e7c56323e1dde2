/*
 * Forwards to MainActivity.showSessionTokenDialog; it takes only the activity and returns nothing.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object ShowSessionTokenDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showSessionTokenDialog()
    }
}
