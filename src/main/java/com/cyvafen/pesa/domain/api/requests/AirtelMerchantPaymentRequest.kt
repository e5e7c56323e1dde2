/*
 * Describes a merchant payment as mutable fields. All fields except the session token may be null
 * and default to null, and Jackson writes each one under its annotated key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AirtelMerchantPaymentRequest(
    @get:JsonProperty(value = "SessionToken")
    var sessionToken: String,
    @get:JsonProperty(value = "merchantCode")
    var merchantCode: String? = null,
    @get:JsonProperty(value = "amount")
    var amount: Double? = null,
    @get:JsonProperty(value = "senderName")
    var senderName: String? = null,
    @get:JsonProperty(value = "PINCode")
    var pinCode: String? = null
) : ContainingSessionToken<AirtelMerchantPaymentRequest> {
    /**
     * Returns a copy with the token replaced and every other field kept.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    override fun toString(): String {
        // The PIN is left out of this text, and the token is shortened; merchant code, amount and
        // sender name appear as they are.
        return "AirtelMerchantPaymentRequest(sessionToken=${truncateToken(sessionToken)}, merchantCode = $merchantCode, amount = $amount, senderName=$senderName  )"
    }
}
