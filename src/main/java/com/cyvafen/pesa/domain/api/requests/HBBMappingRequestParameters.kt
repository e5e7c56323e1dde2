/*
 * Request body carrying only a session token, written by Jackson under SessionToken and shortened
 * when printed.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class HBBMappingRequestParameters(
    @JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<HBBMappingRequestParameters> {
    /**
     * Returns a new instance through copy, so the original keeps its old token.
     */
    override fun withUpdatedToken(newToken: String): HBBMappingRequestParameters =
        this.copy(sessionToken = newToken)

    override fun toString(): String =
        "HBBMappingRequestParameters(sessionToken='${sessionToken.truncateToken()}')"
}
