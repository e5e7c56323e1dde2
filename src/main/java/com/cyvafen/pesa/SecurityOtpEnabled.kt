/*
 * True only when the stored security OTP status is exactly 1; 0 or 2 gives false.
 */
package com.cyvafen.pesa

internal object SecurityOtpEnabled : (Services) -> Boolean {
    override fun invoke(from: Services): Boolean = from.preferences.retrieveSecurityOTPStatus() == 1
}
