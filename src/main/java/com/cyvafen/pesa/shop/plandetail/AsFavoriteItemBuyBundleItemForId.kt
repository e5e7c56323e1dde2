/*
 * Returns the cached bundle offer from Services, exactly as the Amount, Desc, Name and Validity
 * objects do.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object AsFavoriteItemBuyBundleItemForId : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
