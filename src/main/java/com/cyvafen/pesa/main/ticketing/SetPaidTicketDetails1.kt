/*
 * Stores the captured ticket in cachedTicketDetails on Services, the same field the other ticket
 * setters write, overwriting whatever was there.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal class SetPaidTicketDetails1(private val ticket: TicketingViewDetails) :
    ((Services) -> Unit) {

    override fun invoke(services: Services) {
        services.cachedTicketDetails = ticket
    }
}
