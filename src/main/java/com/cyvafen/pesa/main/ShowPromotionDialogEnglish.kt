/*
 * True only when the stored language's string form is exactly en_TZ, and any other value gives
 * false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ShowPromotionDialogEnglish : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveLanguage().toString() == "en_TZ"
    }

}
