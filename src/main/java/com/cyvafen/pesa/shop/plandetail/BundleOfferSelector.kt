/*
 * Returns the whole cached buy-bundle item, so callers can read any of its fields through one
 * selector.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

internal object BundleOfferSelector : (Services) -> BundleOfferData {
    override fun invoke(services: Services): BundleOfferData {
        return services.getcachedBuybundleitem
    }
}
