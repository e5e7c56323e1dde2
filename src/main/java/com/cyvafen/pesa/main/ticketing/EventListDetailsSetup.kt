/*
 * Accepts a ticketing event list and leaves it and all other state unchanged.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.domain.api.responses.TicketingEventList

private object EventListDetailsSetup : (TicketingEventList) -> Unit {
    override fun invoke(setup : TicketingEventList) {
        //Do nothing
    }
}
