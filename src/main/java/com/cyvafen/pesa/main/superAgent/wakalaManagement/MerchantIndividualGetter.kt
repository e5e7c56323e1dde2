/*
 * Exposes the services' getisMerchantIndividual flag as a (Services) -> Boolean function,
 * returning it unchanged.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object MerchantIndividualGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getisMerchantIndividual
    }
}
