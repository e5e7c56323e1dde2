/*
 * Sets the shared cachedcallfromEngrafi flag on Services to true whenever it is invoked.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object CallVerifyMarkCachedCall: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = true
    }
}
