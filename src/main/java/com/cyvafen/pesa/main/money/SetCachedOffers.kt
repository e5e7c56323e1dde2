/*
 * Keeps the held OffersResponse in memory as services.cachedMainOffers, replacing any earlier
 * value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

internal class SetCachedOffers(private val offersResponse: OffersResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedMainOffers = offersResponse
    }
}
