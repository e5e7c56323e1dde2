/*
 * Saves the response's salesDetails into the cached sales-details list, replacing what was there,
 * including with null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingMyActivities

class GetMyActivitiesStore (private val response: ResponseTicketingMyActivities) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedTicketingSalesDetailsList = response.salesDetails
    }
}
