/*
 * Marks the security dialog as showing in preferences only, so cachedIsSecurityOTPDialogShowing
 * keeps whatever value it had.
 */
package com.cyvafen.pesa

object ShowDialogSetShowing : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(true)
    }
}
