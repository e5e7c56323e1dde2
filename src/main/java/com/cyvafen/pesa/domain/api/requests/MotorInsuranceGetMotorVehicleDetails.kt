/*
 * Jackson-serialized request for motor vehicle details keyed by MSISDN; withUpdatedToken yields a
 * copy with a new session token, and toString shows only that token through truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MotorInsuranceGetMotorVehicleDetails(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Msisdn")
    var msisdn: String,
) : ContainingSessionToken<MotorInsuranceGetMotorVehicleDetails> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String =
        "MotorInsuranceGetMotorVehicleDetails(sessionToken=${truncateToken(sessionToken)}"

}
