/*
 * Stores the given bundle offer on Services and marks a bundle purchase as cached.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal class OfferrowCacheBundleOffer(private val bundleOffer: BundleOfferData) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleitem = bundleOffer
        // The flag is set to true on every call and nothing here resets it.
        services.cachedisbuybundle = true
    }
}
