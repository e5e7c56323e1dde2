/*
 * Stores the given AllofferResponse as the cached buy bundle in Services, replacing any earlier
 * value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class SetBuyBundle(val user: AllofferResponse):(Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundle=user
    }
}
