/*
 * Returns the cached data-usage flag from Services unchanged, including null when it is unset.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OfferRowIsBuyBundleFromDataUsage : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
