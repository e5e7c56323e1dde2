/*
 * Exposes the cached parameters held by a Services instance as a callable function object.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParameters : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
