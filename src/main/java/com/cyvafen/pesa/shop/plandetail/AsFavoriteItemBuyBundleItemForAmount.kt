/*
 * Singleton function that hands back the bundle offer cached on the given Services instance,
 * unchanged.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object AsFavoriteItemBuyBundleItemForAmount : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
