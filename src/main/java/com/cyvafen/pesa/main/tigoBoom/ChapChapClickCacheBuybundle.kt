/*
 * Caches the given offer on Services as cachedBuybundleitem and sets cachedisbuybundle to true, in
 * that order.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class ChapChapClickCacheBuybundle(private val offerData : BundleOfferData) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.cachedBuybundleitem=offerData
        services.cachedisbuybundle=true
    }
}
