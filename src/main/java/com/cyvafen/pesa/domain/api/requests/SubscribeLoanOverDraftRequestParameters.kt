/*
 * Builds the loan overdraft subscription request from a session token and a PIN, both of which are
 * required and non-null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class SubscribeLoanOverDraftRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val PINCode: String,
) : ContainingSessionToken<SubscribeLoanOverDraftRequestParameters> {
    /**
     * Returns a copy with the new token and the same PIN.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Leaves the PIN out and prints only the token after it passes through truncateToken.
     */
    override fun toString(): String {
        return "SubscribeLoanOverDraftRequestParameters(" +
                "sessionToken='${truncateToken(sessionToken)}'" +
                "}')"
    }
}
