/*
 * Sets the stored security OTP status to 1 without touching either dialog flag.
 */
package com.cyvafen.pesa

object ResendOtpSetStatusOne : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(1)
    }
}
