/*
 * Caches the response's mResponse on Services as is; when it is null, a later GetCachedSelfcare
 * throws.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

class SetCachedSelfcare(
    private val selfCareResponse: TigoappSelfCareResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSelfcare = selfCareResponse.mResponse
    }
}
