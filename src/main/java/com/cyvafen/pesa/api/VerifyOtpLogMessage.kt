/*
 * Builds on invoke a registration verification log line that quotes the OTP verification
 * parameters' string form inside it.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters

internal class VerifyOtpLogMessage(
    private val parameters: RegistrationVerifyOTPRequestParameters
) : Function0<String> {

    override fun invoke(): String = "Registration verification request about to be executed ('$parameters')"
}
