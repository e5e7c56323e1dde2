/*
 * Sets the cached favourite flag on Services to false rather than null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object ResetCachedIsFavouriteAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsFavourite = false
    }
}
