/*
 * Returns the cached data-usage buy-bundle flag from Services, passing null through unchanged.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object OfferrowBuyBundleFromDataUsage : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
