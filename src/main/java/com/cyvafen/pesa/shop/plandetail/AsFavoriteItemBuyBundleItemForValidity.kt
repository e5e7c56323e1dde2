/*
 * Reads the cached bundle offer from Services with the same body as the other BuyBundleItem
 * readers here.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object AsFavoriteItemBuyBundleItemForValidity : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
