package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class RefundIPOPaymentRequestParameters (
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("RefundAmount") val OrderAmount: String,
    @get:JsonProperty("OrderNo") val OrderNo: String?,
    @get:JsonProperty("PINCode") val PINCode: String? = null,
): ContainingSessionToken<RefundIPOPaymentRequestParameters> {

    override fun toString(): String {
        return "PlaceOrderIPOPaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}', PINCode='${PINCode.obfuscatePin()}', amount=$OrderAmount)"
    }
    /**
     * copy keeps the amount, order number and PIN, changing only the session token.
     */
    override fun withUpdatedToken(newToken: String): RefundIPOPaymentRequestParameters {
        return this.copy(sessionToken = newToken)
    }
}
