/*
 * Replaces services.cachedIPO with the mResponse of the response captured at construction,
 * overwriting any earlier cached value.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse

internal class SetCachedIpoAction(private val responseStatus: TigoappIPOResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPO = responseStatus.mResponse
    }
}
