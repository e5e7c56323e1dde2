/*
 * Returns the language Locale stored in the services preferences, and reads it again on every
 * call.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import java.util.Locale

internal object DisplayContactTypeLocale : (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
