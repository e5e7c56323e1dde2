/*
 * Stores the offer response given at construction as the services' cached buy bundle, replacing
 * any previous value, even with null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class  SetCachedBuybundle(private val user: AllofferResponse?): Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedBuybundle = user
    }
}
