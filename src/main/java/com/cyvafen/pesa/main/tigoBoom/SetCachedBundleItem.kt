package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class SetCachedBundleItem(private  val bundleItem: BundleOfferData) : (Services) -> Unit {
    override  fun invoke(fromServices: Services) {
        // Item and flag are set together, so the flag is never set without an item.
        fromServices.cachedBuybundleitem = bundleItem
        fromServices.cachedisbuybundle = true
    }

}
