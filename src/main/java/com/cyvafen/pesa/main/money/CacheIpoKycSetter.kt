/*
 * Stores the PersonalinfoData given at construction into services.cachedIPOKYC when invoked,
 * replacing any earlier value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData

internal class CacheIpoKycSetter(private val user: PersonalinfoData) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC = user
    }
}
