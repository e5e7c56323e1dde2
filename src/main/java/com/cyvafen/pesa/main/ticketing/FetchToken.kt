package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

/**
 * Fetch token function. Calling this in the Services object will return the current token.
 *
 */
object FetchToken : (Services) -> String {

    override fun invoke(services: Services): String {
        // Returns whatever the preferences hold, with no caching or checks added.
        return services.preferences.retrieveToken()
    }

}
