package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

/**
 * Resets the cached favourite flag to false rather than null, so a later read returns false.
 */
object ClearCachedIsFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedIsFavourite(false)
    }
}
