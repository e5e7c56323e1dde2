/*
 * Returns the IMEI stored in preferences, which LogCheckBalanceEvent reads through fromServices.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object RetrieveImei : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveIMEI()
}
