/*
 * Clears the shared cachedcallfromEngrafi flag on Services, setting it back to false.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object HandleEntityResultClearCachedCall: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
