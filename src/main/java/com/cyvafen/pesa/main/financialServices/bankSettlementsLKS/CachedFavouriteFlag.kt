package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

/**
 * Reads the cached favourite flag from services; it is nullable, so null can mean it was never
 * set.
 */
object CachedFavouriteFlag : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }
}
