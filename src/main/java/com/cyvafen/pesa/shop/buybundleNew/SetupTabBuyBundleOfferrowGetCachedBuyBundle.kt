/*
 * Returns the Services flag for a bundle purchase started from data usage, as a nullable Boolean,
 * with no change to any state.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object SetupTabBuyBundleOfferrowGetCachedBuyBundle : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsBuyBundleFromDataUsage
}
