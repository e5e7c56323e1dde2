/*
 * Holds the parameters of an offer purchase, serialized by Jackson under the key named on each
 * getter. withUpdatedToken returns a copy with a new session token, and toString prints only a
 * shortened token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

/**
 * Property names do not match the JSON keys: for example, agentNumber is sent as TargetMSISDN.
 */
data class OfferPurchaseRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,

    @get:JsonProperty("PINCode")
    val pin: String? = null,

    @get:JsonProperty("PriceTag")
    val PriceTag: String? = null,

    @get:JsonProperty("ProductDesc")
    val ProductDesc: String? = null,

    @get:JsonProperty("ProductId")
    val ProductId: String
) : ContainingSessionToken<OfferPurchaseRequestParameters> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "OfferPurchaseRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', [other sensitive data obfuscated])"
    }
}
