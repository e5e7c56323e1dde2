/*
 * Writes security OTP status 1 to preferences and changes nothing else.
 */
package com.cyvafen.pesa

object ShowDialogSetStatusOne : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(1)
    }
}
