/*
 * Reads the paid ticket list from Services' cache as a function of Services, so callers supply the
 * Services instance when they invoke it.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

object RedeemTicketPaidTickets : (Services) -> ArrayList<TicketingViewDetails> {
    override fun invoke(services: Services): ArrayList<TicketingViewDetails> =
        services.getCachedPaidTicketList
}
