/*
 * Returns the stored language as a Locale, not as the string IsLanguageChanged compares.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

object RetrieveLanguage: (Services)->Locale {
    override fun invoke(services: Services): Locale =
        services.preferences.retrieveLanguage()
}
