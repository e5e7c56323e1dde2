/*
 * Copies the mResponse of a personal-info response into the services' cachedIPOKYC field,
 * overwriting any earlier value and storing null when mResponse is null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

class SetCachedKyc(private val alloffer: PersonalinfoResponse): (Services) -> Unit  {
    override fun invoke(services: Services) {
        services.cachedIPOKYC = alloffer.mResponse
    }
}
