/*
 * When invoked with Services, stores the response's viewDetails in the Services ticket details
 * cache, overwriting any value stored there before.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById

class SetTicketDetailsCache(private val response: ResponseTicketingViewDetailsById) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedTicketDetailsList = response.viewDetails
    }
}
