/*
 * Returns true when the stored register-OTP resend time is anything other than an empty string.
 */
package com.cyvafen.pesa

object ResendOtpResendTimeSet : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveResendTimeRegisterOTP() != ""
    }
}
