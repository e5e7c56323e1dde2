/*
 * Requests a scratch card for a target number, with an optional voucher code, sent together with
 * the session token. The token can be replaced through copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SctratchCardRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,
    @get:JsonProperty("VoucherCode")
    val VoucherCode: String? = null
) : ContainingSessionToken<SctratchCardRequestParameters> {
    /**
     * Only the token reaches the string, so agentNumber and VoucherCode stay out of it.
     */
    override fun toString(): String {
        return "SctratchCardRequestParameters(sessionToken='${truncateToken(sessionToken)}', [other sensitive data obfuscated])"
    }

    override fun withUpdatedToken(newToken: String): SctratchCardRequestParameters {
        return copy(sessionToken = newToken)
    }
}
