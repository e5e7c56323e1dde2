package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Returns the stored IMEI as it is; null is left to the caller.
 */
internal object ImeiLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
