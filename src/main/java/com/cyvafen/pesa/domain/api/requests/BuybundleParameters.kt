/*
 * Request body for a bundle lookup, written to JSON through getter annotations under the server's
 * key names. ContainingSessionToken lets callers resend the same request with a refreshed token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class BuybundleParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("buyBundleId")
    val buyBundleId: String?,
    @get:JsonProperty("GetName")
    val getName: Boolean,
    @get:JsonProperty("DeviceToken")
    val deviceToken: String? = null
) : ContainingSessionToken<BuybundleParameters> {
    /**
     * copy keeps every other field, so the original instance is left unchanged.
     */
    override fun withUpdatedToken(newToken: String): BuybundleParameters = copy(sessionToken = newToken)

    /**
     * Prints only the session token after truncateToken, and leaves out buyBundleId, getName and
     * deviceToken.
     */
    override fun toString(): String {
        val truncatedSessionToken = sessionToken.truncateToken()
        return "TigoShopParameters(sessionToken='$truncatedSessionToken'}')"
    }
}
