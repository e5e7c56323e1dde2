/*
 * Holds an OffersResponse and, when invoked, writes it to services.cachedMainOffers, overwriting
 * whatever was stored there before.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

internal class CacheMainOffersSetter(private val offers: OffersResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedMainOffers = offers
    }
}
