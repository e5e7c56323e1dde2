package com.cyvafen.pesa

/**
 * Same two writes as ShowDialogHideDialog11 and 12, leaving both flags false.
 */
object ShowDialogHideDialog13 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsSecurityDialogShowing(false)
        services.cachedIsSecurityOTPDialogShowing = false
    }
}
