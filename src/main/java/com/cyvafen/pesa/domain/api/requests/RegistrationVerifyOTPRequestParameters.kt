package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Model for OTP verification request to be submitted to the API.
 */
data class RegistrationVerifyOTPRequestParameters(
        @get:JsonProperty("GUID")
        val guid: String,
        @get:JsonProperty("SMSCode")
        val smsCode: String
) {
    /**
     * Neither guid nor smsCode appears in the text, so logging this request shows only the class
     * name and a placeholder.
     */
    override fun toString(): String {
        return "RegistrationVerifyOTPRequestParameters([other sensitive data obfuscated])"
    }
}
