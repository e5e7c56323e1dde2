/*
 * Sets the cached language choice to "en_TZ", the same value used as the default.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SetCachedLanguageEnglish: (Services)->Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedChangeLanguage = "en_TZ"
    }
}
