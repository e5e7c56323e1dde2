/*
 * Reads the saved language from the preferences store and returns it as a Locale.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

internal object CurrentLanguageRetriever : (Services) -> Locale {

    override fun invoke(services: Services): Locale = services.preferences.retrieveLanguage()
}
