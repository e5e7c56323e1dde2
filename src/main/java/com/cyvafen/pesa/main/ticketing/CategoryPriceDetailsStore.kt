/*
 * Saves a lookup response's item list into the shared ticketing-item cache on Services.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp

class CategoryPriceDetailsStore (private val response: ResponseTicketingDbLookUp) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // If items is null, the cache becomes null, dropping any earlier list.
        services.cachedTicketingItemList = response.items?.item
    }
}
