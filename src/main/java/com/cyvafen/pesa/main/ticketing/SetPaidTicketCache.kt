/*
 * Captures a paid ticket list at construction and, when invoked, writes it into the Services cache
 * field, replacing its earlier value.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

class SetPaidTicketCache(private val paidTicketList: ArrayList<TicketingViewDetails>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedPaiTicketList = paidTicketList
    }

}
