/*
 * Returns offersData from the cached main offers response; a null cache, response or list each
 * yields null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems

internal object OfferDataItemsGetter : (Services) -> List<OffersResponseItems>? {
    override fun invoke(services: Services): List<OffersResponseItems>? {
        return services.getcachedMainOffers?.mResponse?.offersData
    }
}
