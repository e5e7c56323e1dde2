/*
 * Caches the offer held in the shared Ref and sets the buy-bundle flag to true. The Ref is read
 * when invoked, so any earlier reassignment is seen.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import kotlin.jvm.internal.Ref

internal class LoadTabCacheItem(
    private val bundleOfferData: Ref.ObjectRef<BundleOfferData>
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundleitem = bundleOfferData.element
        services.cachedisbuybundle = true
    }
}
