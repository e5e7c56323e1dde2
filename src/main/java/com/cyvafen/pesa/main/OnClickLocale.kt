/*
 * Returns the language Locale stored in preferences as retrieved, with no default applied.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import java.util.Locale

internal object OnClickLocale : (Services) -> Locale? {
    override fun invoke(services: Services): Locale? = services.preferences.retrieveLanguage()
}
