/*
 * Sets the Services flag through setCachedcallfromEngrafi to true; this object only ever sets it.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object UpdateContactDetailsSetCachedCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedcallfromEngrafi(true)
    }
}
