/*
 * Stores the offer response given at construction as the services' cached buy bundle, replacing
 * whatever value was there before.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class SetCachedBuybundleResponse(
    private val user: AllofferResponse
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedBuybundle = user
    }
}
