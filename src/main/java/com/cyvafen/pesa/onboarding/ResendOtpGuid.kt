/*
 * Reads the stored GUID from preferences for the resend-OTP flow.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResendOtpGuid : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveGuid()
    }
}
