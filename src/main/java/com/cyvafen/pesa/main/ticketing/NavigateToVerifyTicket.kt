/*
 * Resolves the verify-ticket destination name from string resources and calls the activity's
 * navigator with no arguments and an explicit true third argument.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToVerifyTicket : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        val navigator = mainActivity.navigator
        val nav = mainActivity.getString(R.string.api_name_ticketing_verify_ticket)
        navigator.goTo(nav, null, true)
    }
}
