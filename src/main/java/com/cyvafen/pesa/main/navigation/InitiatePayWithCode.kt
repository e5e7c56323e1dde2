/*
 * Forwards to MainActivity.initiatePayWithCode; it takes only the activity and returns nothing.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object InitiatePayWithCode : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.initiatePayWithCode()
    }
}
