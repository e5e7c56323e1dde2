/*
 * Returns offersData from the cached main offers; a null cache throws NullPointerException, while
 * a null response or list returns null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems

internal object ReferAndEarnOffersGetter : (Services) -> List<OffersResponseItems>? {
    override fun invoke(services: Services): List<OffersResponseItems>? {
        return services.getcachedMainOffers!!.mResponse?.offersData
    }
}
