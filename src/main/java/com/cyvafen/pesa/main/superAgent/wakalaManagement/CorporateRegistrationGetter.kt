/*
 * Returns the services' getCorporateRegisteration flag unchanged, for callers that expect a
 * (Services) -> Boolean.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object CorporateRegistrationGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCorporateRegisteration
    }
}
