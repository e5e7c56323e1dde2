/*
 * Writes security OTP status 0 to preferences and leaves the dialog flags unchanged.
 */
package com.cyvafen.pesa

object FirstTimeOtpSetStatusZero : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(0)
    }
}
