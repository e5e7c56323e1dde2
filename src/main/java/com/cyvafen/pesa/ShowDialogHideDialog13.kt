package com.cyvafen.pesa

/**
 * Same two writes as ClearSecurityDialogShowing and ShowDialogHideDialog12, leaving both flags false.
 */
object ShowDialogHideDialog13 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(false)
        services.cachedIsSecurityOTPDialogShowing = false
    }
}
