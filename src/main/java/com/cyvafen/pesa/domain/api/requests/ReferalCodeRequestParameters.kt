package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ReferalCodeRequestParameters(
    @get:JsonProperty("SessionToken")  val sessionToken: String
) : ContainingSessionToken<ReferalCodeRequestParameters> {
    /**
     * Returns a new instance of [ReferalCodeRequestParameters] with the [sessionToken] updated.
     *
     * @param newToken The new session token to replace the existing one.
     * @return A new [ReferalCodeRequestParameters] instance with the updated session token.
     */
    override fun withUpdatedToken(newToken: String): ReferalCodeRequestParameters {
        // The token is the only field, so this equals a new instance built from the token passed
        // in.
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Shortens the session token so the full value never appears when this request is printed.
        return "ReferalCodeRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

}
