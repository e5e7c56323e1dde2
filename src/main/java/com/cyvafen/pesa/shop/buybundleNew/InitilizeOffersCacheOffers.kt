/*
 * Replaces the cached offers response on Services with the response given at construction, once
 * invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class InitilizeOffersCacheOffers(
    private val response: AllofferResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundle = response
    }
}
