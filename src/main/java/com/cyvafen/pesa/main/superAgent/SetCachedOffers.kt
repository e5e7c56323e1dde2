/*
 * Replaces services.cachedMainOffers with the given offers response, overwriting any offers cached
 * before.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.OffersResponse

class SetCachedOffers(private val user: OffersResponse): (Services) -> Unit  {
    override fun invoke(services: Services) {
       services.cachedMainOffers = user
    }
}
