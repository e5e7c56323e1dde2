/*
 * Returns the subscriber msisdn saved in preferences, the value that CopyMsisdnToSubscriber
 * writes.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object RetrieveSubscriberMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveSubscriberMsisdn()
    }
}
