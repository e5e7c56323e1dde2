/*
 * Sends a session token under the JSON key SessionToken. withUpdatedToken returns a copy carrying
 * the new token, and toString shows the token only after truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class NewBuyBundleParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String): ContainingSessionToken<NewBuyBundleParameters> {
    override  fun withUpdatedToken(newToken: String)
            = copy(sessionToken = newToken)

    override fun toString(): String {
        return "NewBuyBundleParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
