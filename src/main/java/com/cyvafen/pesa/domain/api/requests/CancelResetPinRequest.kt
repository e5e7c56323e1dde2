/*
 * Request body for cancelling a PIN reset; its getters serialize to the JSON keys SessionToken and
 * PINCode.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class CancelResetPinRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("PINCode")
    val PINCode: String = ""
): ContainingSessionToken<CancelResetPinRequest> {
    override fun withUpdatedToken(newToken: String): CancelResetPinRequest {
        return copy(sessionToken = newToken)
    }

    /**
     * The PIN is left out of the output, and the token is passed through truncateToken rather than
     * printed as is.
     */
    override fun toString(): String {
        return "CancelResetPinRequest(sessionToken=${sessionToken.truncateToken()}"
    }
}
