/*
 * Sets the cached call-from-Engrafi flag on the services to false each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearCachedCallFromEngrafi : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedcallfromEngrafi(false)
    }
}
