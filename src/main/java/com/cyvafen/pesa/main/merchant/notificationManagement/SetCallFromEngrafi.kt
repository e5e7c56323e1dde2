/*
 * Sets cachedcallfromEngrafi on Services to true; this object never sets it back to false.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object SetCallFromEngrafi : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = true
    }
}
