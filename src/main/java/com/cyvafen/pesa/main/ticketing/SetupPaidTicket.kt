/*
 * A function object typed to take one TicketingViewDetails and return Unit.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

object SetupPaidTicket : (TicketingViewDetails) -> Unit {
    override fun invoke(setup: TicketingViewDetails) {

    }

}
