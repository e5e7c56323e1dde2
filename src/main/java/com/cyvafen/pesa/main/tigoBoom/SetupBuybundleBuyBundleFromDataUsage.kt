/*
 * Reads the cached data-usage buy-bundle flag, the same lookup as the offer-row variant.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupBuybundleBuyBundleFromDataUsage : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsBuyBundleFromDataUsage
}
