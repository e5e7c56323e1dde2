/*
 * Returns the cached flag from Services that records whether a bundle is being bought from data
 * usage; the result may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object ChapChapClickSaizeYakoOfferrowGetCachedBuyBundle : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsBuyBundleFromDataUsage
}
