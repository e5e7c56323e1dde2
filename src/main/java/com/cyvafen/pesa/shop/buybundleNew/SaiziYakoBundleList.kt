/*
 * Returns the buybundlelist from the cached SaiziYako buy-bundle data; the list may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BuybundleData

object SaiziYakoBundleList : (Services) -> List<BuybundleData>? {
  override fun invoke(services: Services): List<BuybundleData>? {
    return services.getCachedSaiziYakoBuyBundle.buybundlelist
  }
}
