/*
 * Empties the paid ticket list in place, keeping the same list object, and nulls the cached
 * details list and single ticket.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object ClearCachedTickets2 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedPaiTicketList.clear()
        services.cachedTicketDetailsList = null
        services.cachedTicketDetails = null
    }
}
