package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

/**
 * Returns the same cached bundle offer as AsFavoriteItemBuyBundleItem1 does.
 */
internal object AsFavoriteItemBuyBundleItem2 : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
