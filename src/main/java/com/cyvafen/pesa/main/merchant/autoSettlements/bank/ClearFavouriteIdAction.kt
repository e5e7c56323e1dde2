/*
 * Clears the cached favourite id on Services by setting it to null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object ClearFavouriteIdAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.run { cachedFavouriteId = null }
    }
}
