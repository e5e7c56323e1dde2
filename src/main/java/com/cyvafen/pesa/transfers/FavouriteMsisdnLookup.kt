package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

/**
 * Obtains msisdn for the favourite from preferences
 */
internal object FavouriteMsisdnLookup : (Services) -> String? {
    /**
     * Preferences are read on every call and nothing is cached here, so a null result is passed
     * straight to the caller.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
