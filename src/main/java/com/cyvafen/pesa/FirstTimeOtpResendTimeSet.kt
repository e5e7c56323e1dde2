/*
 * Returns true when the stored register-OTP resend time is not an empty string.
 */
package com.cyvafen.pesa

object FirstTimeOtpResendTimeSet : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveResendTimeRegisterOTP() != ""
    }
}
