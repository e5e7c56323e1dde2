/*
 * Hands out the services' temporary wakala MSISDN as a (Services) -> String function.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object TempWakalaMsisdnSource : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempWakalaMsisdn
    }
}
