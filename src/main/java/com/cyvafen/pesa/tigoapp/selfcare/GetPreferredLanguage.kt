/*
 * Returns the Locale that preferences.retrieveLanguage reports as the stored language.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

import java.util.Locale

object GetPreferredLanguage : (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
