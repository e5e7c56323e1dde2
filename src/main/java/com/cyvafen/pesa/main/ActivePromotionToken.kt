/*
 * Returns the token that preferences hold, as retrieveToken provides it.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ActivePromotionToken : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
