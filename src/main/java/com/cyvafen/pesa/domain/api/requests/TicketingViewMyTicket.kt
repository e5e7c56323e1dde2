/*
 * Request body pairing a required session token with an optional event id, which Jackson writes
 * under the SessionToken and EventId keys. withUpdatedToken returns a copy, and toString shows
 * only the truncateToken form of the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TicketingViewMyTicket(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("EventId")
        var eventId: Int? = null
) : ContainingSessionToken<TicketingViewMyTicket> {
    override fun withUpdatedToken(newToken: String): TicketingViewMyTicket {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "TicketingViewMyTicket(sessionToken=${truncateToken(sessionToken)}"
    }
}
