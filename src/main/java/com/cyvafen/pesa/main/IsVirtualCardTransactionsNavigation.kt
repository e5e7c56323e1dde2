/*
 * Checks whether the cached virtual card navigation is exactly "VIRTUAL_CARD_TRANSACTIONS"; any
 * other value yields false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object IsVirtualCardTransactionsNavigation : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean{
        return services.getCachedVirtualCardNavigation == "VIRTUAL_CARD_TRANSACTIONS"
    }
}
