/*
 * Jackson request body holding just a session token, which is written under the JSON key
 * SessionToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingGetEventCategoryList(
        @get:JsonProperty("SessionToken")
        var sessionToken: String) : ContainingSessionToken<TicketingGetEventCategoryList> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // The token is logged only through truncateToken, never verbatim.
        return "TicketingGetEventCategoryList(sessionToken=${truncateToken(sessionToken)}"
    }

}
