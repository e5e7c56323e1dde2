/*
 * Replaces services.cachedIPOKYC with the response's mResponse, and the KycRegisterStatusFromCache
 * readers read that cached value afterwards.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

internal class SetCachedKycAction(private val response: PersonalinfoResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC = response.mResponse
    }
}
