/*
 * Copies the msisdn retrieved from preferences into the subscriber msisdn preference, which
 * RetrieveSubscriberMsisdn reads back.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CopyMsisdnToSubscriber : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSubscriberMsisdn(services.preferences.retrieveMsisdn())
    }
}
