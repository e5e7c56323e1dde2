/*
 * Returns the ticketing item list cached in services, passing its nullable value through to the
 * caller unchanged.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingItemList

internal object TicketingItemListGetter : (Services) -> List<TicketingItemList>? {
    override fun invoke(services: Services): List<TicketingItemList>? {
        return services.getCachedTicketingItemList
    }
}
