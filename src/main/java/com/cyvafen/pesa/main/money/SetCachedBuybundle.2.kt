package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class SetCachedBuybundle(val user: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services): Unit {
        // Replaces any previously cached response outright; nothing is merged.
        services.cachedBuybundle = user
    }
}
