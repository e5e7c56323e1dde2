/*
 * Builds the fixed set of languages the app offers and looks up a language's name resource by
 * locale. Each language is a SelectableLanguage with a parsed locale, a name string and a flag
 * drawable.
 */
package com.cyvafen.pesa.settings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.onboarding.SelectableLanguage
import unnamed.parseLocale
import java.util.Locale

class SupportedLanguages {

    companion object {
        /**
         * Entries nest as ((code to name) to flag), so it.first.first is the code; a code that
         * parseLocale returns null for makes !! throw when the companion initializes.
         */
        val SUPPORTED_LANGUAGES = setOf(
                "en" to R.string.english to R.drawable.usa_flag,
                "es_SV" to R.string.spanish to R.drawable.elsalvador_flag,
                "es_HN" to R.string.spanish to R.drawable.honduras_flag,
                "es_BO" to R.string.spanish to R.drawable.bolivia_flag,
                "ay" to R.string.aymara to R.drawable.bolivia_flag,
                "qu" to R.string.quechua to R.drawable.bolivia_flag,
                "sw" to R.string.swahili to R.drawable.swahiri_flag,
                "en_TZ" to R.string.english to R.drawable.uk_flag)
                .map { SelectableLanguage(parseLocale(it.first.first)!!, it.first.second, it.second) }
                .toSet()

        /**
         * single throws if no entry, or more than one entry, has a locale equal to current.
         */
        fun getDisplayNameFor(current: Locale): Int = SUPPORTED_LANGUAGES.single { it.locale == current }.name
    }
}
