/*
 * Returns true whenever the stored register-OTP resend time is non-null, so an empty string also
 * counts.
 */
package com.cyvafen.pesa

object ResendOtpHasResendTime : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveResendTimeRegisterOTP() != null
    }
}
