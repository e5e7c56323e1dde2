/*
 * Returns true only when the stored language's text equals en_TZ exactly, so en_tz does not match.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object TickerLanguageEnTz {
    operator fun invoke(services: Services): Boolean {
        return services.preferences.retrieveLanguage().toString() == "en_TZ"
    }
}
