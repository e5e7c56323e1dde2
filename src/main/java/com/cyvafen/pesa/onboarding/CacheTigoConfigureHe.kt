package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE

/**
 * Description; Class to cache the Header enrichment from the api
 *
 *
 * @property response - Header enrichment details
 */
class CacheTigoConfigureHe internal constructor(private val response: ResponseTigoConfigureHE) : (Services) -> Unit {
    /**
     * Each invoke passes the same response captured at construction to the provider.
     */
    override operator fun invoke(services: Services) =
        services.setCachedTigoConfigureHE(response)
}
