/*
 * Carries the session token and optional OTP code for an OTP check. Jackson writes them under the
 * getter-annotated keys SessionToken and OtpCode. toString prints the token only through
 * truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Model for OTP verification request to be submitted to the API.
 */
data class RegistrationGenericVerifyOTPRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("OtpCode")
        val OtpCode: String? = null
) : ContainingSessionToken<RegistrationGenericVerifyOTPRequestParameters> {

    /**
     * copy keeps OtpCode and leaves this instance unchanged, so callers must use the returned
     * object.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "RegistrationGenericVerifyOTPRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "OtpCode=$OtpCode)"
    }

}
