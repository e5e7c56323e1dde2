package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SetCachedCallFromEngrafi : (Services) -> Unit {
    override fun invoke(services: Services) {
        // This object only ever sets the flag to true and never clears it.
        services.cachedcallfromEngrafi = true
    }
}
