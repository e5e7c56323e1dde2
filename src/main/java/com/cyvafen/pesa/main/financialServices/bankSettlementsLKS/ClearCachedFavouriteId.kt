package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

/**
 * Clears the cached favourite id by setting it to null.
 */
object ClearCachedFavouriteId : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedFavouriteId(null)
    }
}
