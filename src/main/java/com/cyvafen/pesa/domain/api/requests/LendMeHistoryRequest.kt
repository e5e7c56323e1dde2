/*
 * Holds just a session token as JSON request parameters, replaceable through withUpdatedToken
 * without touching anything else.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class LendMeHistoryRequest(
    @get:JsonProperty("SessionToken") val sessionToken: String

) : ContainingSessionToken<LendMeHistoryRequest> {
    /**
     * Shows the token only through truncateToken.
     */
    override fun toString(): String {
        return "LendMePackProvisionRequest(sessionToken='${sessionToken.truncateToken()}'"
    }

    override fun withUpdatedToken(newToken: String): LendMeHistoryRequest {
        return copy(sessionToken = newToken)
    }
}
