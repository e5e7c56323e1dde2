/*
 * Turns the shared cachedcallfromEngrafi flag on Services off by assigning false.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object HandleGetEntityResultClearCachedCall: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
