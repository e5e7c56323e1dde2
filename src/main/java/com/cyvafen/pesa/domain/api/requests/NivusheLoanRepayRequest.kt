/*
 * Holds a loan repayment request that Jackson serializes with capitalized keys from the getter
 * annotations; the pin, payment mode and amount default to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class NivusheLoanRepayRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("PinCode")
    var pinCode: String? = null,

    @get:JsonProperty("PaymentMode")
    var paymentMode: String? = null,
    @get:JsonProperty("Amount")
    var amount: String? = null

): ContainingSessionToken<NivusheLoanRepayRequest> {

    /**
     * Copies the request with only the session token replaced and every other field kept; the
     * original instance is left as it was.
     */
    override fun withUpdatedToken(newToken: String): NivusheLoanRepayRequest {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "NivusheLoanRepayRequest(sessionToken=${sessionToken.truncateToken()}, paymentMode = $paymentMode)"
    }
}
