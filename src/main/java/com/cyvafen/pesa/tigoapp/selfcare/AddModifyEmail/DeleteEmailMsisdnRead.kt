package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

/**
 * Returns Unit, so callers get nothing back from the preferences read.
 */
internal object DeleteEmailMsisdnRead : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // The MSISDN is read but its value is not used
        services.preferences.retrieveMsisdn()
    }
}
