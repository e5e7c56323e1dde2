/*
 * Returns the cached SaiziYako bundle type string from Services, which may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object SaiziYakoPeriodLookup : (Services) -> String? {
  override fun invoke(services: Services): String? {
    return services.getCachedSaiziYakoBundleType
  }
}
