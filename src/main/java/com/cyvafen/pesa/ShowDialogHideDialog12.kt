package com.cyvafen.pesa

/**
 * Same reset as ClearSecurityDialogShowing: the stored flag and cache both become false.
 */
object ShowDialogHideDialog12 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(false)
        services.cachedIsSecurityOTPDialogShowing = false
    }
}
