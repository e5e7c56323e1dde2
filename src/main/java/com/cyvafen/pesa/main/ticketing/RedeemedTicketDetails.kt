/*
 * Returns the cached ticket details held by Services, which may be null, as a function that
 * callers invoke with Services.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

object RedeemedTicketDetails : (Services) -> TicketingViewDetails? {
    override fun invoke(services: Services): TicketingViewDetails? =
            services.getCachedTicketDetails

}
