package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

/**
 * Returns the favourite id cached in services, or null when nothing is cached.
 */
object CachedFavouriteIdFirst : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedFavouriteId
    }
}
