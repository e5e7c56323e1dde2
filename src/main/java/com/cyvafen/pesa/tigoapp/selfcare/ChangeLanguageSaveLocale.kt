/*
 * Saves to preferences a Locale built from the cached selected change-language string held by
 * Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

internal object ChangeLanguageSaveLocale : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLanguage(
            Locale(services.getCachedSelectedChangeLanguage)
        )
    }
}
