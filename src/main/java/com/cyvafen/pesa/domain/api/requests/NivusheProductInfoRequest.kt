/*
 * Wraps a session token and an optional account id for a product info call; withUpdatedToken swaps
 * the token by data-class copy, and toString shortens it with truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class NivusheProductInfoRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("AccountId")
    var accountId: String? = null
): ContainingSessionToken<NivusheProductInfoRequest> {

    override fun withUpdatedToken(newToken: String): NivusheProductInfoRequest {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "NivusheProductInfoRequest(sessionToken=${sessionToken.truncateToken()}, AccountId = $accountId)"
    }
}
