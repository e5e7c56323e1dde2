/*
 * Returns the longitude string saved in preferences for the resend-OTP flow.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResendOtpLongitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}
