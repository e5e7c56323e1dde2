/*
 * Supplies the same saved Locale from preferences that AppVersionCheckLanguage returns.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

import java.util.Locale

internal object AppVersionCheckLocale : (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
