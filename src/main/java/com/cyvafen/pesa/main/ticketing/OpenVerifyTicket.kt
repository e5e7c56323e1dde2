/*
 * Sends the given activity's navigator to the ticket verification screen by its string-resource
 * key, with no argument and false.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OpenVerifyTicket : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        val navigator = activity.navigator
        val key = activity.getString(R.string.api_name_ticketing_verify_ticket)
        navigator.goTo(key, null, false)
    }
}
