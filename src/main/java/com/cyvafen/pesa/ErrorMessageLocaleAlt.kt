/*
 * Returns the Locale saved in preferences for use with error messages.
 */
package com.cyvafen.pesa

import java.util.Locale

internal object ErrorMessageLocaleAlt : (Services) -> Locale {
    override fun invoke(from: Services): Locale = from.preferences.retrieveLanguage()
}
