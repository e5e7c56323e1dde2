/*
 * Carries the session token, PIN and amount for a loan payment request, and lets the session token
 * be replaced through withUpdatedToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class LoanPaymentRequestParameters(
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("PINCode") val pinCode: String,
        @get:JsonProperty("Amount") val amount: String
) : ContainingSessionToken<LoanPaymentRequestParameters> {

    /**
     * copy keeps the PIN and amount and swaps only the token.
     */
    override fun withUpdatedToken(newToken: String): LoanPaymentRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "LoanPaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
