/*
 * Stores English with the TZ region as the saved language preference.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

internal object EnglishLanguageSaver : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveLanguage(Locale("en", "TZ"))
    }
}
