/*
 * Caches only the mResponse part of the held response as cachedIPOKYC; a null mResponse is stored
 * as null without error.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

internal class SetCachedKycResponse(private val alloffer: PersonalinfoResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC = alloffer.mResponse
    }
}
