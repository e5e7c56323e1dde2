/*
 * Function object that reads the stored msisdn from preferences and returns it after passing it
 * through the sanitizePhoneNumber extension.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

internal object HandlegetEntitesSanitizedMsisdn : ((Services) -> String) {
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn().sanitizePhoneNumber()
}
