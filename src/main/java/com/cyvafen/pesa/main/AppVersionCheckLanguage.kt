/*
 * Supplies the language Locale saved in preferences for the version check.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

import java.util.Locale

internal object AppVersionCheckLanguage : (Services) -> Locale {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage()
}
