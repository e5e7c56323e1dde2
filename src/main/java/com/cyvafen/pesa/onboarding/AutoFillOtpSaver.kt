/*
 * Saves output as the auto-fill OTP in preferences; a null output throws when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal class AutoFillOtpSaver(
    private val output: String?,
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveAutoFillOtp(output!!)
    }
}
