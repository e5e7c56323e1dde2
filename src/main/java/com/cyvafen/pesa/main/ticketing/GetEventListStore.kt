/*
 * Copies a fetched response's EventList into the Services event-list cache, overwriting any
 * earlier value, including with null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventList

class GetEventListStore (private val response: ResponseTicketingGetEventList) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedTicketingEventList = response.EventList
    }
}
