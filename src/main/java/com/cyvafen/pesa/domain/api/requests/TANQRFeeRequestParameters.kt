/*
 * Holds the parameters of a TANQR fee request; Jackson writes each getter under its annotated key,
 * and PaymentService and PaymentCode become empty strings when not passed.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TANQRFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("Amount")
    val amount: String,
    @get:JsonProperty("TargetMSISDN")
    val targetMSISDN: String,
    @get:JsonProperty("PaymentService")
    val paymentService: String = "",
    @get:JsonProperty("PaymentCode")
    val paymentCode: String = ""
) : ContainingSessionToken<TANQRFeeRequestParameters> {
    /**
     * Returns a copy that differs only in the token; the original instance is left unchanged.
     */
    override fun withUpdatedToken(newToken: String): TANQRFeeRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "TANQRLookUpRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
