/*
 * Sends a session token with an optional Reason, which is null by default. withUpdatedToken swaps
 * only the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ChangeUserStatusLockPINRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Reason")
    var reason: String? = null
) : ContainingSessionToken<ChangeUserStatusLockPINRequest> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Reason is printed unmasked, so a null reason appears as the text null.
     */
    override fun toString() = "ChangeUserStatusLockPINRequest(sessionToken=${sessionToken.truncateToken()}, Reason = $reason)"
}
