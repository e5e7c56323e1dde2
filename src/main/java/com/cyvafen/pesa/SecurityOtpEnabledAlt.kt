/*
 * True only when the stored security OTP status is exactly 1; 0 or 2 gives false.
 */
package com.cyvafen.pesa

internal object SecurityOtpEnabledAlt : (Services) -> Boolean {
    override fun invoke(from: Services): Boolean = from.preferences.retrieveSecurityOTPStatus() == 1
}
