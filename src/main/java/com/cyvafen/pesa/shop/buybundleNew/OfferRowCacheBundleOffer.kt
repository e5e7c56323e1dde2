/*
 * Caches the given bundle offer on Services and then sets the cached buy-bundle flag to true,
 * always writing the offer before the flag.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class OfferRowCacheBundleOffer(private val bundleOffer: BundleOfferData) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedBuybundleitem(bundleOffer)
        services.setCachedisbuybundle(true)
    }
}
