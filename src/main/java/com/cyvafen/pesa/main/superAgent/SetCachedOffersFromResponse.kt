/*
 * Sets cachedMainOffers on the services to the given response, with the same effect as
 * SetCachedOffers.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

class SetCachedOffersFromResponse(private val offersResponse: OffersResponse): (Services) -> Unit  {
    override fun invoke(services: Services) {
        services.cachedMainOffers = offersResponse
    }
}
