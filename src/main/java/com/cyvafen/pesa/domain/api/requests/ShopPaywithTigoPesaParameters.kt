/*
 * Holds the body of a shop payment request, which Jackson serializes by writing each getter under
 * the capitalized key in its annotation. The four trailing fields are nullable and default to
 * null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class ShopPaywithTigoPesaParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("ProductId") val productId: String,
    @get:JsonProperty("ProductDesc") val productDesc: String,
    @get:JsonProperty("PriceTag") val priceTag: String,
    @get:JsonProperty("PINCode") val pin: String? = null,
    @get:JsonProperty("SourceMSISDN") val HbbMsisdn: String? = null,
    @get:JsonProperty("TargetMSISDN") val agentNumber: String? = null,
    @get:JsonProperty("BoomBundle") val boomBundle: String? = null
) : ContainingSessionToken<ShopPaywithTigoPesaParameters> {
    /**
     * Returns a copy with only the session token replaced, so the PIN, product and MSISDN values
     * carry over unchanged and the original instance is not modified.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Passes the token through truncateToken and prints the two MSISDNs, but leaves out the PIN,
     * product and price values.
     */
    override fun toString(): String {
        return "ShopPaywithTigoPesaParameters(sessionToken='${truncateToken(sessionToken)}'" +
                ",SourceMSISDN='${HbbMsisdn}, TargetMSISDN='${agentNumber}" +
                "  ,[other sensitive data obfuscated])"
    }
}
