/*
 * Carries only a session token for resending a CSD one-time code.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ResendCSDOTPParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String

) : ContainingSessionToken<ResendCSDOTPParameters> {
    override fun withUpdatedToken(newToken: String): ResendCSDOTPParameters {
        // A positional copy sets sessionToken because it is the sole constructor parameter.
        return copy(newToken)
    }

    /**
     * Prints a truncated token, never the full value.
     */
    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='" + sessionToken.truncateToken() + "'}')"
    }
}
