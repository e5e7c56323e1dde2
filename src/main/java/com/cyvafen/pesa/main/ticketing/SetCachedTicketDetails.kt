/*
 * Holds one ticket and, when invoked, stores it as the single cached ticket on Services, replacing
 * any previous value.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal class SetCachedTicketDetails(private val ticket: TicketingViewDetails) :
    ((Services) -> Unit) {
    override fun invoke(services: Services) {
        services.cachedTicketDetails = ticket
    }
}
