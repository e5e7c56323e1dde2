/*
 * True only when the stored language preference, turned into text, is exactly "sw"; a null
 * preference becomes "null", so the result is false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object BannerDescriptionLanguageIsSwahili: (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean {
        return "${services.preferences.retrieveLanguage()}" == "sw"
    }
}
