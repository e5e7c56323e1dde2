/*
 * Holds the session token for an active-promotion request, which Jackson writes under the
 * SessionToken key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ActivePromotionRequestParameters(
    @get:JsonProperty(value = "SessionToken")
    val sessionToken: String

) : ContainingSessionToken<ActivePromotionRequestParameters> {

    /**
     * Returns a changed copy and leaves this instance as it was, so a request can be resent with a
     * refreshed token.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    override fun toString(): String {
        return "ActivePromotionRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
