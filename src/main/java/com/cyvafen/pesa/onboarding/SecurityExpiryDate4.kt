/*
 * Fetches the security expiry date string kept in the given Services' preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SecurityExpiryDate4 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveSecurityExpiryDate()
    }
}
