/*
 * Reads the stored language Locale from the preferences reachable through Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object LanguageGetter: (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
