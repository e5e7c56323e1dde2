/*
 * Bundles a session token, PIN and payments count for logging a payment, serialized by Jackson
 * under the capitalised key on each getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.obfuscatePin
import unnamed.truncateToken

data class LogPaymentParameters(
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("PINCode") val pin: String,
        @get:JsonProperty("Payments") val payments: Int
) : ContainingSessionToken<LogPaymentParameters> {

    override fun withUpdatedToken(newToken: String): LogPaymentParameters {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "LogPaymentParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "pin='${pin.obfuscatePin()}', " +
                "[other sensitive data obfuscated]" + ")"
    }
}
