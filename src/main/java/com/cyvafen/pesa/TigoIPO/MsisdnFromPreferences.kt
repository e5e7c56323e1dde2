/*
 * Passes through whatever preferences.retrieveMsisdn returns, including null, with no checks of
 * its own.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object MsisdnFromPreferences : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveMsisdn()
    }
}
