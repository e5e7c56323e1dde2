/*
 * Reads the language Locale from the services preferences, and its body matches
 * DisplayContactTypeLocale.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import java.util.Locale

internal object GetContactTypeLocale : (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
