/*
 * True when the stored register-OTP resend time differs from the empty string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResendTimeIsNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveResendTimeRegisterOTP() != ""
    }
}
