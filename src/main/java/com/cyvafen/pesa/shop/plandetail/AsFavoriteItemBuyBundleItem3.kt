package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

/**
 * Returns the cached bundle offer, matching AsFavoriteItemBuyBundleItem1 and
 * AsFavoriteItemBuyBundleItem2.
 */
internal object AsFavoriteItemBuyBundleItem3 : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
