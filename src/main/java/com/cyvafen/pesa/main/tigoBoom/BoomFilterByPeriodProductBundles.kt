/*
 * Returns the bundle list inside the cached bundle response, and the !! throws
 * NullPointerException when that list is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.Buybundle

object BoomFilterByPeriodProductBundles: (Services) -> List<Buybundle>{
    override fun invoke(services: Services): List<Buybundle> {
          return services.getCachedTigoBoomBuyBundle.buybundlelist!!
    }

}
