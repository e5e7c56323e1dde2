/*
 * Request body holding only the session token, sent as SessionToken. withUpdatedToken returns a
 * copy with the new token, and toString shows the token truncated.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SessionToken(
        @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<SessionToken> {

    override fun withUpdatedToken(newToken: String) =
            copy(sessionToken = newToken)

    override fun toString(): String {
        return "SessionToken(sessionToken='${truncateToken(sessionToken)}')"
    }
}
