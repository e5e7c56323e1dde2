/*
 * Sets the cached choice to the stored language string, so IsLanguageChanged then returns false.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SetCachedLanguageFromPreferences: (Services)->Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedChangeLanguage = services.preferences.retrieveLanguage().toString()
    }
}
