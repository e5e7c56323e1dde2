/*
 * Sends the session token to the shop call under the SessionToken key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TigoShopParameters(@get:JsonProperty("SessionToken") val sessionToken: String) : ContainingSessionToken<TigoShopParameters> {

    /**
     * The token is passed through truncateToken before printing.
     */
    override fun toString(): String {
        return "TigoShopParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

    /**
     * Returns a copy holding newToken, so this instance keeps the old token.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
}
