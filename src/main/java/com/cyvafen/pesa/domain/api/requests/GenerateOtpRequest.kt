/*
 * Carries a required session token plus optional ATM, amount and PIN values, which Jackson writes
 * under the keys on their getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

@Suppress("unused")
data class GenerateOtpRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("atmId")
        var atmId: Int? = null,
        @get:JsonProperty("amount")
        var amount: Int? = null,
        @get:JsonProperty("PINCode")
        var PINCode: Int? = null
) : ContainingSessionToken<GenerateOtpRequest> {

    /**
     * Returns a copy where only the token changes.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Shows only the token, passed through truncateToken, so atmId, amount and PINCode stay out of
     * the text.
     */
    override fun toString(): String {
        return "GenerateOtpRequest(sessionToken=${sessionToken.truncateToken()})"
    }
}
