/*
 * Returns the cached parameters' configureHe entry unchanged, so callers get null when it is
 * absent.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ConfigureHeParameter

internal object ConfigureHeParameterSelector : (Services) -> ConfigureHeParameter? {
    override fun invoke(services: Services): ConfigureHeParameter? {
        return services.getCachedParameters.configureHe
    }
}
