/*
 * Stores security OTP status 1 in preferences and leaves the dialog flags unchanged.
 */
package com.cyvafen.pesa

object VerifyOtpSetStatusOne : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(1)
    }
}
