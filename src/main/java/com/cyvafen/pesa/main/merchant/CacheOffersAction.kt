/*
 * Holds an OffersResponse and, when invoked, assigns it to services.cachedMainOffers, replacing
 * any earlier value.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

internal class CacheOffersAction(private val user: OffersResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedMainOffers = user
    }

}
