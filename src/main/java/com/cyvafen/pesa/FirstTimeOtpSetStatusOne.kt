/*
 * Writes security OTP status 1 to preferences and leaves the cached dialog flag untouched.
 */
package com.cyvafen.pesa

object FirstTimeOtpSetStatusOne : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(1)
    }
}
