/*
 * Holds an offer response and, when invoked with Services, stores it as the cached buy-bundle
 * response.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class BuyBundleCachedSaver(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedBuybundle(alloffer)
    }
}
