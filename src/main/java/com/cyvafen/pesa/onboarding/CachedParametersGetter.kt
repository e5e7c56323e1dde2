/*
 * Returns the cached Parameters read through getCachedParameters on Services; the result may be
 * null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersGetter : (Services) -> Parameters? {
    override fun invoke(services: Services): Parameters? =
        services.getCachedParameters
}
