/*
 * Carries a session token and the OtherMSISDN number for a PUK request. withUpdatedToken returns a
 * copy with a new token, and toString shows only the shortened token, not the number.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class PUKRequestParameter(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("OtherMSISDN")
    val otherMSISDN: String
) : ContainingSessionToken<PUKRequestParameter> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "PUKRequestParameter(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
