/*
 * Stores the HBB offer response given at construction as the services' cached HBB buy bundle,
 * replacing any earlier value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class SetCachedHbbOfferResponse(
    private val user: AllHBBofferResponse
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedHBBBuybundle = user
    }
}
