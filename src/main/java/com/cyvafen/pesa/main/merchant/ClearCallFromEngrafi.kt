package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears the cached flag that the call came from Engrafi
 */
internal object ClearCallFromEngrafi : (Services) -> Unit{
    /**
     * Resets the in-memory Services field; preferences are not touched here.
     */
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
