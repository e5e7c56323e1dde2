/*
 * Returns the main offers response cached on the services; a null value passes through unchanged.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

internal object BannerDetailsOffers : (Services) -> OffersResponse? {
    override fun invoke(services: Services): OffersResponse? = services.getcachedMainOffers
}
