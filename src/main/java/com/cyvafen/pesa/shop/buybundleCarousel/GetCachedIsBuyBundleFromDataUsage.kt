/*
 * Returns the nullable cached is-buy-bundle-from-data-usage flag held on Services, passing null
 * through.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services

internal object GetCachedIsBuyBundleFromDataUsage : (Services) -> Boolean? {
    override operator fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }

}
