/*
 * Request for an event's dynamic request details: a session token plus an optional event id, both
 * written by Jackson under their annotated names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingGetDynamicRequestDetails(

    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("EventId")
    var eventId: Int? = null
) : ContainingSessionToken<TicketingGetDynamicRequestDetails> {

    /**
     * Swaps the token through copy, keeping eventId as it was.
     */
    override fun withUpdatedToken(newToken: String): TicketingGetDynamicRequestDetails = copy(sessionToken = newToken)

    override fun toString(): String = "TicketingGetDynamicRequestDetails(sessionToken=${sessionToken.truncateToken()}"
}
