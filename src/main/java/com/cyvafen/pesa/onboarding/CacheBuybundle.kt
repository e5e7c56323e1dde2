package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

/**
 * Description; Class to cache the offers from the bundle
 *
 *
 * @property alloffer - The list of offers in the bundle
 */
class CacheBuybundle internal constructor(private val alloffer: AllofferResponse) : (Services) -> Unit {
    /**
     * Each invoke passes the same response captured at construction to the provider.
     */
    override operator fun invoke(services: Services) {
        services.setCachedBuybundle(alloffer)
    }
}
