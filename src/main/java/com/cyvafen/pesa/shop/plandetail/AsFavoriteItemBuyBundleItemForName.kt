package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

/**
 * Returns the same cached bundle offer as AsFavoriteItemBuyBundleItemForId does.
 */
internal object AsFavoriteItemBuyBundleItemForName : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
