/*
 * Returns the paid ticket list read from getCachedPaidTicketList on Services; its type is
 * non-null, so callers need no null check.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal object GetCachedPaidTicketList : (Services) -> ArrayList<TicketingViewDetails> {
    override fun invoke(services: Services): ArrayList<TicketingViewDetails> {
        return services.getCachedPaidTicketList
    }
}
