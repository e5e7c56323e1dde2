/*
 * Returns the bundle response cached on Services, as a function object that callers invoke with
 * Services.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BuybundleResponse

object BoomFilterByPeriodCachedBundle: (Services) -> BuybundleResponse {
    override fun invoke(services: Services): BuybundleResponse {
     return services.getCachedTigoBoomBuyBundle
    }

}
