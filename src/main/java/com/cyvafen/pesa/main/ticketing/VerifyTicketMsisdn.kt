/*
 * Returns the subscriber MSISDN stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object VerifyTicketMsisdn : (Services) -> String {
    override fun invoke(services: Services): String =
            services.preferences.retrieveSubscriberMsisdn()

}
