/*
 * True when the stored language string differs from the cached choice, including when nothing is
 * cached.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object IsLanguageChanged: (Services)->Boolean {
    override fun invoke(services: Services) =
        services.preferences.retrieveLanguage().toString() != services.getCachedSelectedChangeLanguage
}
