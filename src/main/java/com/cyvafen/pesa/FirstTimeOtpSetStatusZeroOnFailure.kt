/*
 * Writes security OTP status 0 to preferences, the same write that FirstTimeOtpSetStatusZero
 * makes.
 */
package com.cyvafen.pesa

object FirstTimeOtpSetStatusZeroOnFailure : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(0)
    }
}
