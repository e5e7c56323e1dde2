/*
 * Returns the auto-fill OTP saved in preferences as a nullable string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object PopulatedAutoFillOtpLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveAutoFillOtp()
}
