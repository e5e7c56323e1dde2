/*
 * Returns the IMEI string stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ImeiLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
