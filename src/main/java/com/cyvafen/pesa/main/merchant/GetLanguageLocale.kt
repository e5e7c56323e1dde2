/*
 * Returns the language stored in preferences as a Locale.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import java.util.Locale

object GetLanguageLocale: (Services) -> Locale {
    override fun invoke(services: Services) =
            services.preferences.retrieveLanguage()
}
