/*
 * Holds the body of a motor insurance payment request, which Jackson serializes under the key
 * named in each getter annotation. A new session token is applied through withUpdatedToken, which
 * returns a changed copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MotorInsurancePaymentRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("Msisdn")
        var msisdn: String,
        @get:JsonProperty("Amount")
        var amount: String,
        @get:JsonProperty("Pin")
        var pin: String,
        @get:JsonProperty("payerName")
        var payerName: String? = null,
        @get:JsonProperty("payerID")
        var payerID: String? = null,
        @get:JsonProperty("PaymentReference")
        val paymentReference: String? = null
): ContainingSessionToken<MotorInsurancePaymentRequest> {

    /**
     * The copy keeps every other field, including the optional payer fields and the payment
     * reference.
     */
    override fun withUpdatedToken(newToken: String) = this.copy(sessionToken = newToken)

    /**
     * Only the session token, passed through truncateToken, goes into the string, so the PIN,
     * amount and payer details are left out.
     */
    override fun toString() = "MotorInsurancePaymentRequest(sessionToken=${truncateToken(sessionToken)}"
}
