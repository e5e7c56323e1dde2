/*
 * Exposes the getCachedParameters value of Services as a function, so callers need only a Services
 * instance.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

/**
 * Cached [Parameters] for [MoneyFragment].
 */
class CachedParameters : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
