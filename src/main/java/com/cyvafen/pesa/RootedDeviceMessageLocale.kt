/*
 * Returns the Locale saved in preferences for the rooted-device message.
 */
package com.cyvafen.pesa

import java.util.Locale

internal object RootedDeviceMessageLocale : (Services) -> Locale {
    override fun invoke(from: Services): Locale = from.preferences.retrieveLanguage()
}
