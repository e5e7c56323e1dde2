/*
 * Reads the saved language Locale from preferences, the same lookup CurrentLanguageRetriever
 * performs.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

internal object LanguageRetriever : (Services) -> Locale {

    override fun invoke(services: Services): Locale = services.preferences.retrieveLanguage()
}
