/*
 * Returns the stored token from preferences, in the same way as RedeemTicketRequestToken.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object VerifyTicketToken : (Services) -> String {
    override fun invoke(services: Services): String =
            services.preferences.retrieveToken()

}
