package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE

/**
 * Description; Class to read the cached HE details
 *
 *
 */
class CachedTigoConfigureHeReader : (Services) -> ResponseTigoConfigureHE? {
    /**
     * Null means no response is cached, and callers must handle that case.
     */
    override operator fun invoke(services: Services) =
        services.getCachedTigoConfigureHE
}
