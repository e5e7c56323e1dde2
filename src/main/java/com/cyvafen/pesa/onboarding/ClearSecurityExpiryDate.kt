package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to unset the security expiry date
 *
 *
 */
object ClearSecurityExpiryDate : (Services) -> Unit {
    /**
     * Same write as ClearSecurityExpiryDateAlt; both store an empty string as the date.
     */
    override operator fun invoke(provider: Services) =
        provider.preferences.saveSecurityExpiryDate("")
}
