/*
 * Returns the token read from the preferences of the given Services.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object RedeemTicketRequestToken : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveToken()
}
