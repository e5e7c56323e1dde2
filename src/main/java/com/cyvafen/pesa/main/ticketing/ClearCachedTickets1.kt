/*
 * Resets the shared ticket cache on Services by emptying the paid list and nulling both detail
 * fields.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object ClearCachedTickets1 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedPaiTicketList.clear()
        services.cachedTicketDetailsList = null
        services.cachedTicketDetails = null
    }
}
