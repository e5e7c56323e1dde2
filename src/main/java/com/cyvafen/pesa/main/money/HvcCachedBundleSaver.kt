/*
 * Stores the offer response via setCachedBuybundle, the same setter BuyBundleCachedSaver calls, so
 * whichever runs last wins.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class HvcCachedBundleSaver(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedBuybundle(alloffer)
    }
}
