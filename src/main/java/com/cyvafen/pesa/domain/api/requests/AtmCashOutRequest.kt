/*
 * Wraps a single session token for an ATM cash-out call, serialized under the name SessionToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class AtmCashOutRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String
) : ContainingSessionToken<AtmCashOutRequest> {
    /**
     * Returns a new copy holding the new token and leaves this instance as it was, even though its
     * token is a var.
     */
    override fun withUpdatedToken(newToken: String): AtmCashOutRequest {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "AtmCashOutRequest(sessionToken=${sessionToken.truncateToken()}"+")"
    }
}
