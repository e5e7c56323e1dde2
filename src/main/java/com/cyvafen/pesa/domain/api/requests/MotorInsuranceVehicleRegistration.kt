/*
 * Holds a session token, Msisdn and vehicle registration for a motor insurance request, serialized
 * by Jackson under the annotated keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MotorInsuranceVehicleRegistration(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Msisdn")
    var msisdn: String,
    @get:JsonProperty("Registration")
    var registration: String
) : ContainingSessionToken<MotorInsuranceVehicleRegistration> {

    /**
     * Returns a copy, so the caller's original object keeps the old token.
     */
    override fun withUpdatedToken(newToken: String) = this.copy(sessionToken = newToken)

    /**
     * Msisdn and registration are left out of the string, and only the token, passed through
     * truncateToken, is shown.
     */
    override fun toString() = "MotorInsuranceVehicleRegistration(sessionToken=${truncateToken(sessionToken)}"

}
