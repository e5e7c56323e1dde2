/*
 * Holds a name-check request: a session token plus an optional merchant code that Jackson writes
 * under merchantCode.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AirtelNameCheckRequest(
    @get:JsonProperty(value = "SessionToken")
    var sessionToken: String,
    @get:JsonProperty(value = "merchantCode")
    var merchantCode: String? = null
) : ContainingSessionToken<AirtelNameCheckRequest> {
    /**
     * Copies the request with only the token changed.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    override fun toString(): String {
        return "AirtelNameCheckRequest(sessionToken=${truncateToken(sessionToken)}, merchantCode = $merchantCode)"
    }
}
