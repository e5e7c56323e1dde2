/*
 * Stores the offer captured at construction as the cached "more" item in Services, replacing
 * whatever item was cached before.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOffer

internal class SetupTabBuyBundleOfferrowSetCachedMore(private val offer: BundleOffer) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedMoreitem = offer
    }
}
