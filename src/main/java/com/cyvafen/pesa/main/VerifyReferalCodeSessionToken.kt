/*
 * Returns the token stored in preferences, the same value ActivePromotionToken returns.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VerifyReferalCodeSessionToken : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }

}
