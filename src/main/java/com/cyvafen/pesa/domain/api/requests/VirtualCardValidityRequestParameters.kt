/*
 * Wraps only a session token for the virtual card validity request, which Jackson serializes under
 * the key SessionToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardValidityRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<VirtualCardValidityRequestParameters> {

    /**
     * With a single field, the copy differs only by its new token.
     */
    override  fun withUpdatedToken(newToken: String): VirtualCardValidityRequestParameters = copy(sessionToken = newToken)

    /**
     * Prints the token through truncateToken rather than in full.
     */
    override fun toString(): String {
        return "VirtualCardValidityRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
