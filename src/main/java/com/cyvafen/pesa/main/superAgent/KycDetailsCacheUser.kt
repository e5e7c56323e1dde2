package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData

/**
 * Stores the PersonalinfoData captured at construction into the services' cachedIPOKYC when
 * invoked, replacing any earlier value.
 */
private class KycDetailsCacheUser(private val user: PersonalinfoData) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC = user
    }
}
