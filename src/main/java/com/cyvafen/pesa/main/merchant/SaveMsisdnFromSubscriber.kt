/*
 * Copies the subscriber MSISDN from preferences into the general MSISDN entry, overwriting it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SaveMsisdnFromSubscriber : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveSubscriberMsisdn())
    }
}
