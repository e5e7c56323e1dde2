/*
 * Request body for a motor insurance fee call, holding a token, MSISDN, amount and PIN, which
 * Jackson writes under the PascalCase keys set on the getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MotorInsuranceFeeRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Msisdn")
    var msisdn: String,
    @get:JsonProperty("Amount")
    var amount: String,
    @get:JsonProperty("Pin")
    var pin: String,
) : ContainingSessionToken<MotorInsuranceFeeRequest> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Includes only the token, passed through truncateToken; MSISDN, amount and PIN are left out.
     */
    override fun toString(): String = "MotorInsuranceFeeRequest(sessionToken=${truncateToken(sessionToken)}"

}
