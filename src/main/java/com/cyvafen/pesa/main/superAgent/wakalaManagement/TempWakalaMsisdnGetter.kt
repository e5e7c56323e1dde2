/*
 * Returns the temporary wakala MSISDN that the services currently hold, unchanged.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object TempWakalaMsisdnGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempWakalaMsisdn
    }
}
