/*
 * Returns the ticketing event list cached in services, passing its nullable value through to the
 * caller unchanged.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingEventList

internal object EventTicketingListGetter : (Services) -> List<TicketingEventList>? {
    override fun invoke(services: Services): List<TicketingEventList>? {
        return services.getCachedTicketingEventList
    }
}
