/*
 * Wraps only a session token as the JSON body of an eligibility request, and swaps that token
 * through copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class LendMeEligibilityRequest(
    @get:JsonProperty("SessionToken") val sessionToken: String

) : ContainingSessionToken<LendMeEligibilityRequest> {
    /**
     * Passes the token through truncateToken instead of printing it directly.
     */
    override fun toString(): String {
        return "LendMeEligibilityRequest(sessionToken='${sessionToken.truncateToken()}'"
    }

    override fun withUpdatedToken(newToken: String): LendMeEligibilityRequest {
        return copy(sessionToken = newToken)
    }
}
