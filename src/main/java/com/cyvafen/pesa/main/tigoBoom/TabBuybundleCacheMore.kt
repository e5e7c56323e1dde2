/*
 * Stores the given BundleOffer on Services as cachedMoreitem and touches no other cached value.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOffer

class TabBuybundleCacheMore(private val offer : BundleOffer) : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.cachedMoreitem=offer
    }
}
