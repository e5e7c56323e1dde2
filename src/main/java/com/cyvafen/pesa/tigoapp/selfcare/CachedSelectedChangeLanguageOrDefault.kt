/*
 * Gives the cached language choice, or "en_TZ" when nothing is cached.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object CachedSelectedChangeLanguageOrDefault: (Services)->String {
    override fun invoke(services: Services) = services.getCachedSelectedChangeLanguage ?: "en_TZ"
}
