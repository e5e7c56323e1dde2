package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Returns the stored MSISDN, possibly null, with no reformatting here.
 */
internal object MsisdnLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
