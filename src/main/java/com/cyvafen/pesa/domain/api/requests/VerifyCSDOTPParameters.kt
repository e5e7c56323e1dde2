/*
 * OTP verification request that pairs a session token with OtpCode. withUpdatedToken copies it
 * with a new token and keeps the code.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class VerifyCSDOTPParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("OtpCode")
    val OtpCode: String,
) : ContainingSessionToken<VerifyCSDOTPParameters>{

    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * The OTP code is left out of the string form.
     */
    override fun toString(): String { return "SetKYCInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')" }
}
