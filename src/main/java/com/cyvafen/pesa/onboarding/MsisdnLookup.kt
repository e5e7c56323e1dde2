/*
 * Returns the MSISDN string held in the given Services' preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object MsisdnLookup : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
