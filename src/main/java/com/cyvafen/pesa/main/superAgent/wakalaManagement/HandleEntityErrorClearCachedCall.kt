/*
 * Resets the shared cachedcallfromEngrafi flag on Services to false whenever invoked.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object HandleEntityErrorClearCachedCall: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
