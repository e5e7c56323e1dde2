/*
 * Puts the bundle offer data given at construction into the Services cache, then marks the cached
 * buy-bundle flag true on each invoke.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class SetupTabBuybundleOfferrowSetCachedBundle(private val offerData: BundleOfferData) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleitem = offerData
        services.cachedisbuybundle = true
    }
}
