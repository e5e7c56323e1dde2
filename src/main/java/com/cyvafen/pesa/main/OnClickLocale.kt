package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import java.util.Locale

/**
 * Returns the stored language locale, which may be null.
 */
internal object OnClickLocale : (Services) -> Locale? {
    override fun invoke(fromServices: Services): Locale? = fromServices.preferences.retrieveLanguage()
}
