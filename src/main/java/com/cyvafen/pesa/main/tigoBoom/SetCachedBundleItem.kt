/*
 * Caches the bundle offer given at construction on Services and sets the buy-bundle flag to true
 * in the same call, so the two stay in step.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class SetCachedBundleItem(private  val bundleItem: BundleOfferData) : (Services) -> Unit {
    override  fun invoke(services: Services) {
        services.cachedBuybundleitem = bundleItem
        services.cachedisbuybundle = true
    }

}
