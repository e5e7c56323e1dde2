/*
 * Returns the Locale stored in preferences by retrieveLanguage, read again on every invocation.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import java.util.Locale

object CurrentLanguage: (Services) -> Locale {
    override fun invoke(services: Services): Locale {
        return services.preferences.retrieveLanguage()
    }
}
