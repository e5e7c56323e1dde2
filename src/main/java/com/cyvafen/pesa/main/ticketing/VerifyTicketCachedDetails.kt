/*
 * Returns the cached ticket details from Services, possibly null, reading the same property as
 * RedeemedTicketDetails.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

object VerifyTicketCachedDetails : (Services) -> TicketingViewDetails? {
    override fun invoke(services: Services): TicketingViewDetails? =
            services.getCachedTicketDetails
}
