/*
 * Converts the stored language to a string and checks whether it equals the locale tag en_TZ.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnViewCreatedEnglishCheck : (Services) -> Boolean {

    override fun invoke(services: Services) =
        services.preferences.retrieveLanguage().toString() == "en_TZ"
}
