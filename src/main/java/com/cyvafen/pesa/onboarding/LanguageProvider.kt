/*
 * Returns the Locale that preferences hold as the chosen language.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LanguageProvider : (Services) -> Locale {
    override fun invoke(services: Services): Locale {
        return services.preferences.retrieveLanguage()
    }
}
