/*
 * Yields true only when the services' getIsSuperAgent flag is exactly true; null and false both
 * give false.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object SuperAgentOwnershipGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getIsSuperAgent == true
    }
}
