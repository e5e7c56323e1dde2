/*
 * Returns the preferences MSISDN, distinct from the merchant and subscriber MSISDN accessors.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves a persisted MSISDN.
 */
internal object MsisdnReader : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
