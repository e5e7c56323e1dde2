/*
 * Reads getCachedTicketDetailsList from Services, not a paid-only list, and passes its nullable
 * value through unchanged to the caller.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails

internal object GetPaidTicketDetailsList : (Services) -> ArrayList<TicketingViewDetails>? {
    override fun invoke(services: Services): ArrayList<TicketingViewDetails>? {
        return services.getCachedTicketDetailsList
    }
}
