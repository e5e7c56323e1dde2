/*
 * Sets isChecked to false on every cached paid ticket, undoing a mark-all; an empty list is left
 * unchanged.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object UnmarkPaidTickets : (Services) -> Unit {
    override fun invoke(services: Services) {
        for (details in services.cachedPaiTicketList) {
            details.isChecked = false
        }
    }
}
