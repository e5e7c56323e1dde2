/*
 * Reads no favourite flag; it yields true whenever Services holds non-null cached auto-settlements
 * data.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IntendedTransferFavoriteSelector : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedAutoSettlementsData != null
    }

}
