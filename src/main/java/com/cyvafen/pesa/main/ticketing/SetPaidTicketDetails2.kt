/*
 * Writes the captured ticket into cachedTicketDetails on Services; it does not touch the paid list
 * or the cached details list.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal class SetPaidTicketDetails2(private val ticket: TicketingViewDetails) :
    ((Services) -> Unit) {

    override fun invoke(services: Services) {
        services.cachedTicketDetails = ticket
    }

}
