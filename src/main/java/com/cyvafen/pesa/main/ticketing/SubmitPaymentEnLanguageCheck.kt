/*
 * True only if the stored language's string form is exactly en_TZ, so null gives false.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SubmitPaymentEnLanguageCheck : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return "${services.preferences.retrieveLanguage()}" == "en_TZ"
    }
}
