/*
 * Marks the security dialog as not showing, both in stored preferences and in the in-memory flag
 * on services.
 */
package com.cyvafen.pesa

object ClearSecurityDialogShowing : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(false)
        services.cachedIsSecurityOTPDialogShowing = false
    }
}
