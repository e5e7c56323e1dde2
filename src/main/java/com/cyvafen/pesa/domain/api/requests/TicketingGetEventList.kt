/*
 * Request body pairing a session token with a Function string, both written by Jackson under the
 * capitalized keys from the getter annotations.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingGetEventList(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("Function")
        var function: String) : ContainingSessionToken<TicketingGetEventList> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // Function is left out of this text.
        return "TicketingGetEventList(sessionToken=${truncateToken(sessionToken)}"
    }
}
