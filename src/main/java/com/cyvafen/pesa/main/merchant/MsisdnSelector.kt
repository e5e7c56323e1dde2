/*
 * Returns the MSISDN stored in the preferences held by Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MsisdnSelector : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
