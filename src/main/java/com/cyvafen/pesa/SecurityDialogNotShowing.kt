/*
 * True when either the stored security-dialog flag or the cached security OTP dialog flag equals
 * false; false only when neither does.
 */
package com.cyvafen.pesa

internal object SecurityDialogNotShowing : (Services) -> Boolean {
    override fun invoke(from: Services): Boolean =
        from.preferences.retrieveIsSecurityDialogShowing() == false
            || from.getCachedIsSecurityOTPDialogShowing == false
}
