/*
 * Holds a device loan repayment request made of a session token, a PIN, an amount held as a string
 * and an Msisdn, each serialized under its getter's key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DeviceLoanRepaymentRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("PIN")
    var PIN: String? = null,

    @get:JsonProperty("Amount")
    var amount: String? = null,

    @get:JsonProperty("Msisdn")
    var msisdn: String? = null
) : ContainingSessionToken<DeviceLoanRepaymentRequest> {

    override fun withUpdatedToken(newToken: String): DeviceLoanRepaymentRequest {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Prints only the token, passed through truncateToken, so PIN and amount never appear in this
     * text.
     */
    override fun toString(): String {
        return "DeviceLoanRepaymentRequest(" +
                "sessionToken=${sessionToken.truncateToken()})"
    }
}
