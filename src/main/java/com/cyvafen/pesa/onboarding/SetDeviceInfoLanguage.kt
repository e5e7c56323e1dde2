/*
 * Returns the Locale saved in preferences, read anew on each call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

import java.util.Locale

object SetDeviceInfoLanguage : (Services) -> Locale {
    override fun invoke(services: Services): Locale {
        return services.preferences.retrieveLanguage()
    }
}
