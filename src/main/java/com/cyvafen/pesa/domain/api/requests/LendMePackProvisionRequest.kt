/*
 * Pairs a session token with a pack name as JSON request parameters; withUpdatedToken returns a
 * copy that keeps the same pack name.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class LendMePackProvisionRequest(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PackName") val packName: String

) : ContainingSessionToken<LendMePackProvisionRequest> {
    /**
     * Only the token goes through truncateToken; the pack name is printed as is.
     */
    override fun toString(): String {
        return "LendMePackProvisionRequest(sessionToken='${sessionToken.truncateToken()}', PackName='${packName}'"
    }

    override fun withUpdatedToken(newToken: String): LendMePackProvisionRequest {
        return copy(sessionToken = newToken)
    }
}
