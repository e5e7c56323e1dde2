/*
 * True only when the stored language's toString() exactly equals "en_TZ"; the comparison is
 * case-sensitive, so "EN_TZ" gives false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object EnglishLanguageCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveLanguage().toString().equals("en_TZ")
    }

}
