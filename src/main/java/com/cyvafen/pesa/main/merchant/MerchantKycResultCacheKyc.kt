/*
 * Keeps the mResponse part of the personal info response given at construction as the cached IPO
 * KYC.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

class MerchantKycResultCacheKyc(private val alloffer: PersonalinfoResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC = alloffer.mResponse
    }

}
