/*
 * True only when the saved Locale prints as "en_TZ"; "sw_TZ" or plain "en" gives false.
 */
package com.cyvafen.pesa

internal object LanguageIsEnTz : (Services) -> Boolean {
    override fun invoke(from: Services): Boolean = from.preferences.retrieveLanguage().toString() == "en_TZ"
}
