package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns true only when the stored language's text form is exactly "en_TZ".
 */
private object KinaraDetailsIsEnglish : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage().toString() == "en_TZ"
}
