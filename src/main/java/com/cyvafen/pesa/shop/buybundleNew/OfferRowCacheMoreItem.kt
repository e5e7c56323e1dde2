/*
 * Passes the offer captured at construction to the Services more-item cache setter each time this
 * function is invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOffer

internal class OfferRowCacheMoreItem(private val offer: BundleOffer) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedMoreitem(offer)
    }
}
