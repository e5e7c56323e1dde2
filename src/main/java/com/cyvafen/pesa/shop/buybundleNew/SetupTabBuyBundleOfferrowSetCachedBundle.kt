/*
 * Caches the offer data captured at construction in Services, then sets the cached buy-bundle flag
 * to true, so any reader sees the item alongside a true flag.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class SetupTabBuyBundleOfferrowSetCachedBundle(private val offerData: BundleOfferData) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleitem = offerData
        services.cachedisbuybundle = true
    }
}
