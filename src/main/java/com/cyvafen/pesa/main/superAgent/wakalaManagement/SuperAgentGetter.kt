/*
 * Compares the flag with true, so a null getIsSuperAgent yields false rather than throwing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object SuperAgentGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getIsSuperAgent == true
    }
}
