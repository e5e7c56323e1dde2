/*
 * Carries a session token plus an optional entity username, PIN and merchant flag for subscriber
 * authentication. The null defaults let callers build it with only the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class AuthenticateSubscriberRequest(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("EntityUsername")
    val entityUsername: String? = null,
    @get:JsonProperty("PINCode")
    val PINCode: String? = null,
    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null
): ContainingSessionToken<AuthenticateSubscriberRequest> {
    /**
     * Copies with the new token and keeps the username, PIN and merchant flag.
     */
    override fun withUpdatedToken(newToken: String): AuthenticateSubscriberRequest {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the session token appears, through truncateToken, and the username and PIN are never
     * printed.
     */
    override fun toString(): String {
        return "AuthenticateSubscriberRequest(sessionToken='${sessionToken.truncateToken()}'"
    }
}
