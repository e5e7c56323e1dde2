package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

/**
 * entityContactDetails is a var that defaults to null, so it can be set after construction. The
 * copy in withUpdatedToken keeps the same list reference.
 */
data class LukuTokenRequestParameters(
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("TransactionId") val transactionId: String,
        @get:JsonProperty("EntityContactDetails") var entityContactDetails: List<MerchantNotificationParameters>? = null
) : ContainingSessionToken<LukuTokenRequestParameters> {

    /**
     * @see ContainingSessionToken.withUpdatedToken
     */
    override fun withUpdatedToken(newToken: String): LukuTokenRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the truncated token appears here, and the transaction ID and contact details are
        // left out.
        return "LukuTokenRequestParameters(sessionToken='${sessionToken.truncateToken()}'"
    }
}
