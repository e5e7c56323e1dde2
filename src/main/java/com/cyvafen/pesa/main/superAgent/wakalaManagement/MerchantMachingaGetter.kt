/*
 * Exposes the services' getisMerchantMachinga flag as a (Services) -> Boolean function, returning
 * it unchanged.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object MerchantMachingaGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getisMerchantMachinga
    }
}
