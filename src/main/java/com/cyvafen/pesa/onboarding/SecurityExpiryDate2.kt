/*
 * Returns the security expiry date string read from the Services preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SecurityExpiryDate2 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveSecurityExpiryDate()
    }
}
