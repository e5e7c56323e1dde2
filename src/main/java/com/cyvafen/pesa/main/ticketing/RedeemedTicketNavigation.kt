/*
 * Sends the main activity's navigator to the screen named by the verify-ticket string resource,
 * passing null and true as the remaining goTo arguments.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object RedeemedTicketNavigation : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
                mainActivity.getString(R.string.api_name_ticketing_verify_ticket),
                null,
                true
        )
    }

}
