/*
 * Holds the body of a top-up request, written out under the keys set on the getters; agentNumber
 * goes out as TargetMSISDN. pin and overDraftCode are var, so they can be filled in after the
 * object is built, and withUpdatedToken carries their current values into the copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TopUpRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,

        @get:JsonProperty("TargetMSISDN")
        val agentNumber: String,

        @get:JsonProperty("Amount")
        val amount: Double,

        @get:JsonProperty("PINCode")
        var pin: String? = null,

        @get:JsonProperty("TransactionDescription")
        val description: String? = null,

        @get:JsonProperty("OverDraftCode")
        var overDraftCode: String? = null

): ContainingSessionToken<TopUpRequestParameters>{
    /**
     * Only sessionToken changes; pin, description and overDraftCode are copied with the values
     * they hold when this is called.
     */
    override fun withUpdatedToken(newToken: String): TopUpRequestParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Apart from the token passed through truncateToken, no field value appears in the text, so
     * the PIN and overdraft code stay out of logs built from it.
     */
    override fun toString(): String = "TopUpRequestParameters(sessionToken='${sessionToken.truncateToken()}', " +
        "[other sensitive data obfuscated])"
}
