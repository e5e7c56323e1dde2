/*
 * Request body with a required session token and four optional filters. Each filter defaults to
 * null, so callers can set by name only the ones they need.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingMyActivities(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("ToDate")
        var toDate: String? = null,
        @get:JsonProperty("EventID")
        var eventId: Int? = null,
        @get:JsonProperty("UserName")
        var userName: String? = null,
        @get:JsonProperty("FromDate")
        var fromDate: String? = null) : ContainingSessionToken<TicketingMyActivities> {

    /**
     * The copy keeps the dates, eventId and userName unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // Only the token, passed through truncateToken, appears here; all four filters are
        // omitted.
        return "TicketingMyActivities(sessionToken=${truncateToken(sessionToken)}"
    }
}
