/*
 * Returns the cached ticket details list from Services as-is; the type is nullable, so callers
 * must handle a null result.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal object GetCachedTicketDetailsList : (Services) -> ArrayList<TicketingViewDetails>? {
    override fun invoke(services: Services): ArrayList<TicketingViewDetails>? {
        return services.getCachedTicketDetailsList
    }
}
