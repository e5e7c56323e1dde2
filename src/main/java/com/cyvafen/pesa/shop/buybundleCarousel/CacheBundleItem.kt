/*
 * Stores the given bundle offer on Services as the cached buy-bundle item and sets the cached
 * is-buy-bundle flag to true.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class CacheBundleItem(private val bundleOfferData: BundleOfferData) : (Services) -> Unit {
    override operator fun invoke(services: Services): Unit {
        services.cachedBuybundleitem = bundleOfferData
        services.cachedisbuybundle = true
    }

}
