/*
 * Returns the register-OTP resend time stored in preferences, the same read that
 * FirstTimeOtpResendTime makes.
 */
package com.cyvafen.pesa

object ResendOtpResendTime : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveResendTimeRegisterOTP()
    }
}
