/*
 * Marks the security dialog as showing in both stored preferences and the services cache, so the
 * two flags agree.
 */
package com.cyvafen.pesa

object ShowSecurityOtpDialog : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(true)
        services.cachedIsSecurityOTPDialogShowing = true
    }
}
