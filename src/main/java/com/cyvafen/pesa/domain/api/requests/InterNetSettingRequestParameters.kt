/*
 * Carries a session token and a target MSISDN as JSON request parameters, and can be re-issued
 * with a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class InterNetSettingRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("TargetMSISDN") val targetMSISDN: String
) : ContainingSessionToken<InterNetSettingRequestParameters> {

    /**
     * Prints the token only through truncateToken and leaves the MSISDN out.
     */
    override fun toString(): String {
        return "InterNetSettingRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

    override fun withUpdatedToken(newToken: String): InterNetSettingRequestParameters {
        return copy(sessionToken = newToken)
    }
}
