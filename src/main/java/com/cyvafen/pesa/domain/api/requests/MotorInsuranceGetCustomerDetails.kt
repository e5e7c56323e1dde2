/*
 * Jackson-serialized request to look up motor insurance customer details by MSISDN and vehicle
 * registration, with a session token that withUpdatedToken can swap.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MotorInsuranceGetCustomerDetails(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Msisdn")
    var msisdn: String,
    @get:JsonProperty("Registration")
    var registration: String,
) : ContainingSessionToken<MotorInsuranceGetCustomerDetails> {
    /**
     * The copy keeps MSISDN and registration and changes only the token.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String =
        "MotorInsuranceGetCustomerDetails(sessionToken=${truncateToken(sessionToken)}"

}
