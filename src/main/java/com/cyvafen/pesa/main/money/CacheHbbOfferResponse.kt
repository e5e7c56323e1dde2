/*
 * Stores a fetched HBB offer response in the shared Services cache when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class CacheHbbOfferResponse(private val allOffer: AllHBBofferResponse) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedHBBBuybundle = allOffer
    }
}
