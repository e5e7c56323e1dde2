/*
 * Returns the stored register-OTP resend time from preferences as a string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResendTime : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveResendTimeRegisterOTP()
    }
}
