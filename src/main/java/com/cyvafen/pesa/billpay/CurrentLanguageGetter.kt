/*
 * Returns the language Locale stored in the preferences held by Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object CurrentLanguageGetter: (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
