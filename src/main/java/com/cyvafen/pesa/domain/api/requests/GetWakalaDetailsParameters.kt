/*
 * Request body holding a session token and an optional parent EAN, with JSON names taken from the
 * getter annotations; both fields are read-only.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class GetWakalaDetailsParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("ParentEAN")
    val parentEan: String? = null,
) : ContainingSessionToken<GetWakalaDetailsParameters> {
    /**
     * Copies the request with a new token while keeping parentEan.
     */
    override fun withUpdatedToken(newToken: String): GetWakalaDetailsParameters =
        this.copy(sessionToken = newToken)

    override fun toString(): String {
        return "EntitiesRequestParameters(sessionToken='${sessionToken.truncateToken()}', parentEan=$parentEan)"
    }
}
