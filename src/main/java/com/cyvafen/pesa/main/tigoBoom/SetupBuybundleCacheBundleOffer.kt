/*
 * Caches the offer held in a shared Ref and sets the bundle-purchase flag on Services.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import kotlin.jvm.internal.Ref

internal class SetupBuybundleCacheBundleOffer(
    private val bundleOfferData: Ref.ObjectRef<BundleOfferData> 
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The Ref is read at call time, so the value stored is the last one assigned before
        // invoke.
        services.cachedBuybundleitem = bundleOfferData.element
        services.cachedisbuybundle = true
    }
}
