/*
 * Returns the stored resend time for the register OTP, read straight from preferences.
 */
package com.cyvafen.pesa

object FirstTimeOtpResendTime : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveResendTimeRegisterOTP()
    }
}
