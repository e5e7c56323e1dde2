/*
 * Request body carrying a session token plus share price, total amount and total shares as
 * strings. withUpdatedToken copies it with a new token, and toString shows only the truncated
 * token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SendSMSQuoteParameters (
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("SharePrice") val SharePrice:String,
        @get:JsonProperty("TotalAmount") val TotalAmount:String,
        @get:JsonProperty("TotalShares") val TotalShares:String
): ContainingSessionToken<SendSMSQuoteParameters> {
    override fun withUpdatedToken(newToken: String): SendSMSQuoteParameters =
            copy(sessionToken = newToken)

    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
