/*
 * Forwards to MainActivity.apiValidityDays; it takes only the activity and returns nothing.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object CallApiValidityDays : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.apiValidityDays()
    }
}
