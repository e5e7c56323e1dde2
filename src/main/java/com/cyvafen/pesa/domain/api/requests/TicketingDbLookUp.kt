/*
 * Request body pairing a session token with optional lookup filters; Jackson writes each getter
 * under its annotated name, so the Kotlin property function is sent as "Name".
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingDbLookUp(


    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("Category")
    var category: String? = null,

    @get:JsonProperty("Name")
    var function: String? = null,

    @get:JsonProperty("EventId")
    var eventId: Int? = null
) : ContainingSessionToken<TicketingDbLookUp> {
    override fun withUpdatedToken(newToken: String): TicketingDbLookUp = copy(sessionToken = newToken)

    /**
     * Only the token, passed through truncateToken, appears in the printout; every other field is
     * left out.
     */
    override fun toString(): String = "TicketingDbLookUp(sessionToken=${sessionToken.truncateToken()}"
}
