/*
 * Request body for redeeming tickets: a session token plus an optional list of ticket numbers, a
 * payer number and an event id, each nullable with a null default.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingRedeemTicket(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("TicketNumber")
        var ticketNumber: List<String>? = null,
        @get:JsonProperty("PayerMSISDN")
        var userName: String? = null,
        @get:JsonProperty("EventID")
        var eventId: Int? = null) : ContainingSessionToken<TicketingRedeemTicket> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "TicketingRedeemTicket(sessionToken=${truncateToken(sessionToken)}"
    }
}
