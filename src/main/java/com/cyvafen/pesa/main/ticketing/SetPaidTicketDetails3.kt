/*
 * Assigns the ticket given at construction to cachedTicketDetails on Services each time it is
 * invoked, replacing any earlier value.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal class SetPaidTicketDetails3(private val ticket: TicketingViewDetails) :
    ((Services) -> Unit) {

    override fun invoke(services: Services) {
        services.cachedTicketDetails = ticket
    }
}
