/*
 * Returns the token from Services' preferences, calling retrieveToken on each invocation rather
 * than keeping the token.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object CallToCheckBalanceTokenProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
