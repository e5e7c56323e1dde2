/*
 * Assigns the chosen bundle offer to the more-item field on Services and returns nothing.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOffer

internal class OfferrowCacheMoreItem(private val offer: BundleOffer) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedMoreitem = offer
    }
}
