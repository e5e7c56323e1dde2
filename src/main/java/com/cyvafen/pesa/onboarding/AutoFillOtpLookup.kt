/*
 * Returns the stored auto-fill OTP from preferences as a nullable string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object AutoFillOtpLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveAutoFillOtp()
}
