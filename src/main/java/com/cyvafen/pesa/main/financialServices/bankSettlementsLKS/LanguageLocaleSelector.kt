/*
 * Returns the language Locale stored in the Services preferences, or null as retrieveLanguage
 * gives it.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services
import java.util.Locale

object LanguageLocaleSelector : (Services) -> Locale? {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
