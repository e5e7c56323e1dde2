/*
 * Sets the cached favourite id on Services to null, the same step as ClearFavouriteIdAction.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object ClearFavouriteIdOnBackAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.run { cachedFavouriteId = null }
    }
}
