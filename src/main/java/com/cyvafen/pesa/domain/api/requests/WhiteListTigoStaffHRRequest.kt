/*
 * Holds one session token for a request; withUpdatedToken returns a copy with the new token and
 * leaves this instance unchanged.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class WhiteListTigoStaffHRRequest(
    @get:JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<WhiteListTigoStaffHRRequest> {
    override fun withUpdatedToken(newToken: String) = copy(
        sessionToken = newToken
    )

    /**
     * Shows the token only after passing it through truncateToken, never the raw value.
     */
    override fun toString() = "WhiteListTigoStaffHRRequest(" +
            "sessionToken='${sessionToken.truncateToken()}'"

}
