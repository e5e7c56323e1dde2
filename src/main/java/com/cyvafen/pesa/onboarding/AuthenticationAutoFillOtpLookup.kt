/*
 * Reads the saved auto-fill OTP from preferences; the result may be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object AuthenticationAutoFillOtpLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveAutoFillOtp()
}
