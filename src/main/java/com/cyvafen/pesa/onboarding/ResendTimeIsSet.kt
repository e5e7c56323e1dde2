/*
 * True whenever the stored register-OTP resend time is a non-null value.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResendTimeIsSet : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveResendTimeRegisterOTP() != null
    }
}
