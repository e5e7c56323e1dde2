/*
 * Holds one bundle offer and, when invoked, writes it to the cached "more" item in Services,
 * overwriting any earlier item.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOffer

internal class SetupTabBuybundleOfferrowSetCachedMore(private val offer: BundleOffer) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedMoreitem = offer
    }
}
