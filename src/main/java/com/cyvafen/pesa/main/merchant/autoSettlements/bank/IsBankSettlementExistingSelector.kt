/*
 * Reads the cached bank-settlement-existing flag from Services; a null result is passed through
 * rather than defaulted.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsBankSettlementExistingSelector : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBankSettlementExisting
    }

}
