/*
 * Sets the cached language choice to "sw", which IsLanguageChanged compares against the stored
 * language.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SetCachedLanguageSwahili: (Services)->Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedChangeLanguage = "sw"
    }
}
