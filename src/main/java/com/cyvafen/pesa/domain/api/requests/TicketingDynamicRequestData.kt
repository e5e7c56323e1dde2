/*
 * Body carrying just an event id, which Jackson writes as "EventId".
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class TicketingDynamicRequestData(

    @get:JsonProperty("EventId")
    var eventId: Int
)
