/*
 * Returns the MSISDN string saved in preferences for the resend-OTP flow.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ResendOtpMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
