/*
 * Returns the super-agent flag from Services, reading the same property as IsSuperAgentGetter.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsSuperAgentOnBackGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getIsSuperAgent
    }
}
