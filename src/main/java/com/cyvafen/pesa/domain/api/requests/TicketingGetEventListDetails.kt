/*
 * Request body that sends a session token and an Msisdn string. withUpdatedToken returns a copy
 * with only the token changed and msisdn kept as it was.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingGetEventListDetails(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("Msisdn")
        var msisdn: String) : ContainingSessionToken<TicketingGetEventListDetails> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // Msisdn stays out of the printed text.
        return "TicketingGetEventListDetails(sessionToken=${truncateToken(sessionToken)}"
    }
}
