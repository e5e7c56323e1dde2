package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * MsisdnSelector makes the same preferences read and returns the value instead.
 */
object LoadMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The stored MSISDN is read but its value is not used.
        services.preferences.retrieveMsisdn()
    }
}
