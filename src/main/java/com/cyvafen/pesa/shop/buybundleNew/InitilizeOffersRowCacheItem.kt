/*
 * Caches the chosen offer on Services and sets the buy-bundle flag to true in the same step, so
 * the cached item and the flag agree.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class InitilizeOffersRowCacheItem(
    private val offerData: BundleOfferData
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleitem = offerData
        services.cachedisbuybundle = true
    }
}
