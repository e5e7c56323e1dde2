/*
 * Holds the session token, amount, target MSISDN and payment service for a QR look-up, serialized
 * by Jackson under the getter-annotated keys, with paymentService optional at construction.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VodacomQRLookUpRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("Amount")
    val amount: String,
    @get:JsonProperty("TargetMSISDN")
    val targetMSISDN: String,
    @get:JsonProperty("PaymentService")
    val paymentService: String = "",
) : ContainingSessionToken<VodacomQRLookUpRequestParameters> {
    /**
     * Only the token is swapped; amount, target and payment service are copied from this instance.
     */
    override fun withUpdatedToken(newToken: String): VodacomQRLookUpRequestParameters = copy(
        sessionToken = newToken,
    )

    /**
     * Prints just the token through truncateToken, leaving amount and target out.
     */
    override fun toString(): String = "VodacomQRRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
