/*
 * Writes false through setCachedcallfromEngrafi, exactly as ClearCachedCallFromEngrafi does.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearCachedCallFromEngrafiDetails : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedcallfromEngrafi(false)
    }
}
