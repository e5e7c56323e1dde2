/*
 * Returns the Tigo configure-HE response that services hold as getCachedTigoConfigureHE, which may
 * be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE

internal object CachedTigoConfigureHeSelector : (Services) -> ResponseTigoConfigureHE? {
    override fun invoke(services: Services): ResponseTigoConfigureHE? {
        return services.getCachedTigoConfigureHE
    }
}
