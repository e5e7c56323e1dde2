/*
 * Reads the stored security expiry date from preferences and returns it as a string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SecurityExpiryDate3 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveSecurityExpiryDate()
    }
}
