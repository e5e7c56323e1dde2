/*
 * Returns the cached flag for whether a bank settlement exists, read from Services, with null
 * passed through unchanged.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object CachedIsBankSettlementExistingGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBankSettlementExisting
    }
}
