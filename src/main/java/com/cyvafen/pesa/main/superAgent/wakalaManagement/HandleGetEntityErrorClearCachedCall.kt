/*
 * Sets the cachedcallfromEngrafi flag held by Services back to false on each call.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object HandleGetEntityErrorClearCachedCall: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
