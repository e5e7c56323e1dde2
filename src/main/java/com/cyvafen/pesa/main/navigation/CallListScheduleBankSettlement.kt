/*
 * Forwards to MainActivity.callToListScheduleBankSettlement; the activity passed in is its only
 * input.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object CallListScheduleBankSettlement : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.callToListScheduleBankSettlement()
    }
}
