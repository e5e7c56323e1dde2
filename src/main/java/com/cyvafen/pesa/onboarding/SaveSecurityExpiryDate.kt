package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to set the Security expiry date
 *
 *
 * @property expirydate - Date the expiry will expire.
 */
class SaveSecurityExpiryDate internal constructor(private val expirydate: String) : (Services) -> Unit {
    /**
     * Stores expirydate exactly as passed; its format is set by the caller.
     */
    override operator fun invoke(provider: Services) =
        provider.preferences.saveSecurityExpiryDate(expirydate)
}
