/*
 * Function object that returns the cached Parameters held by a given Services instance.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersSelector : (Services) -> Parameters {

    override fun invoke(services: Services): Parameters {
        return services.getCachedParameters
    }
}
