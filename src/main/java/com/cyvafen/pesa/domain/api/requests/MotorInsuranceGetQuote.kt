/*
 * Jackson-serialized motor insurance quote request for an MSISDN and registration, with an
 * optional InputName/InputValue pair that callers may omit.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MotorInsuranceGetQuote(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Msisdn")
    var msisdn: String,
    @get:JsonProperty("Registration")
    var registration: String,
    @get:JsonProperty("InputName")
    val inputName: String = "",
    @get:JsonProperty("InputValue")
    val inputValue: String = "",
) : ContainingSessionToken<MotorInsuranceGetQuote> {
    /**
     * Returns a copy with the new token; inputName and inputValue carry over unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String = "MotorInsuranceGetQuote(sessionToken=${truncateToken(sessionToken)}"

}
