/*
 * Returns the token from Services' preferences via retrieveToken, the same call
 * CallToCheckBalanceTokenProvider makes.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object TicketFeeTokenProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
