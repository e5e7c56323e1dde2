/*
 * Reads the same cached paid ticket property of Services as RedeemTicketPaidTickets, so both
 * objects return the same value for a given Services.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

object SetPaidTicketListSource : (Services) -> ArrayList<TicketingViewDetails> {
    /**
     * Returns the cached paid ticket list
     */
    override fun invoke(services: Services): ArrayList<TicketingViewDetails> =

            services.getCachedPaidTicketList
}
