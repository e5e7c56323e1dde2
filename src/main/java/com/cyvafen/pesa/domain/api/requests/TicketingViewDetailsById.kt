/*
 * Request body for a ticketing details call, which Jackson writes through the property getters
 * under the capitalized JSON keys. Only sessionToken is required; every other field is optional
 * and defaults to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TicketingViewDetailsById(
        @get:JsonProperty("TransID")
        var transId: String? = null,
        @get:JsonProperty("CustomerMSISDN")
        var customerMsisdn: String? = null,
        @get:JsonProperty("TicketNumber")
        var ticketNumber: String? = null,
        @get:JsonProperty("UserName")
        var userName: String? = null,
        @get:JsonProperty("EventID")
        var eventId: Int? = null,
        @get:JsonProperty("SessionToken")
        var sessionToken: String
) : ContainingSessionToken<TicketingViewDetailsById> {
    /**
     * Returns a copy carrying the new token, with every other field unchanged, so the original
     * request is not altered.
     */
    override fun withUpdatedToken(newToken: String): TicketingViewDetailsById {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the session token goes into the string, passed through truncateToken; the ticket,
        // customer and event fields are left out.
        return "TicketingViewDetailsById(sessionToken=${truncateToken(sessionToken)}"
    }
}
