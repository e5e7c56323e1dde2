package com.cyvafen.pesa

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Gives a context whose resources use the chosen language; null when it is the context's own.
 */
object NondefaultLocaleContextWrapper {
    fun wrap(context: Context, locale: Locale): Context? {
        val configuration = Configuration(context.resources.configuration)
        if (configuration.locales[0] == locale) return null
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
