/*
 * Request body carrying a session token and an optional PIN code, which defaults to null.
 * withUpdatedToken replaces just the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class CheckBalanceKibubuRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val PINCode: String? = null
) : ContainingSessionToken<CheckBalanceKibubuRequestParameters> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Only the shortened token is printed, and PINCode is left out of the string.
     */
    override fun toString(): String {
        return "CheckBalanceKibubuRequestParameters" +
                "(sessionToken='${sessionToken.truncateToken()}')"
    }
}
