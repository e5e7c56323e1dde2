/*
 * Reads the Services flag for buying a bundle from data usage and returns it unchanged, null
 * included.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object SetupTabBuybundleOfferrowGetCachedBuyBundle : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsBuyBundleFromDataUsage
}
