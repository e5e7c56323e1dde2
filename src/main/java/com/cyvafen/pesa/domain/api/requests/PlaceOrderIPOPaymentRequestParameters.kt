/*
 * Carries the fields of an order payment request; Jackson writes each property under the key in
 * its getter's JsonProperty annotation, and PINCode stays null unless a value is passed.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class PlaceOrderIPOPaymentRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("NoShares")
    val NoShares: String,

    @get:JsonProperty("OrderAmount")
    val OrderAmount: String,

    @get:JsonProperty("BorkerId")
    val BorkerId: String?,


    @get:JsonProperty("SharePrice")
    val SharePrice: String,

    @get:JsonProperty("EffectSharePrice")
    val EffectSharePrice: Int,

    @get:JsonProperty("PINCode")
    val PINCode: String? = null
) : ContainingSessionToken<PlaceOrderIPOPaymentRequestParameters> {
    /**
     * Returns a copy with only sessionToken replaced, leaving every other field as it was.
     */
    override fun withUpdatedToken(newToken: String): PlaceOrderIPOPaymentRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Prints only the token, PIN and amount, with the token and PIN each passed through its
        // helper.
        return "PlaceOrderIPOPaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}', PINCode='${PINCode.obfuscatePin()}', amount=$OrderAmount)"
    }
}
