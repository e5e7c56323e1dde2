/*
 * Clears the security-dialog-showing flag in both preferences and the services cache, the same two
 * writes as ClearSecurityDialogShowing.
 */
package com.cyvafen.pesa

object VerifyOtpHideSecurityDialog : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(false)
        services.cachedIsSecurityOTPDialogShowing = false
    }
}
