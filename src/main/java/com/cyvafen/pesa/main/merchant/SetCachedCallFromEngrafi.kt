package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets cached CallFrom Engrafi flag to true
 *
 * @param   services  Services
 *
 */
internal object SetCachedCallFromEngrafi : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Set on Services only; nothing is written to preferences here.
        services.cachedcallfromEngrafi = true
    }
}
