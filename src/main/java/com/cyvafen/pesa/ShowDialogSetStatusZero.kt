/*
 * Writes security OTP status 0 to preferences and changes nothing else.
 */
package com.cyvafen.pesa

object ShowDialogSetStatusZero : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(0)
    }
}
