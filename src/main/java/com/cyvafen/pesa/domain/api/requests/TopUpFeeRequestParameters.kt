/*
 * Holds the body of a top-up fee query, written out under the capitalized keys set on the getters.
 * withUpdatedToken lets a caller resend the same query under a fresh session token, and toString
 * passes the token through truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TopUpFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("TargetMSISDN")
    val targetMsisdn: String,

    @get:JsonProperty("Amount")
    val amount: Double,

    @get:JsonProperty("IsMerchant")
    val isMerchant: Boolean? = null
) : ContainingSessionToken<TopUpFeeRequestParameters> {
    /**
     * copy changes only sessionToken, so targetMsisdn, amount and isMerchant carry over as they
     * are.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
    /**
     * targetMsisdn and amount are printed, while isMerchant is left out.
     */
    override fun toString() = "TopUpFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}, " +
            "targetMsisdn = $targetMsisdn, amount = $amount', [other sensitive data obfuscated])"
}
