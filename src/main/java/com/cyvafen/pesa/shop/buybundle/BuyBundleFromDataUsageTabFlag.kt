package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

/**
 * Reads the cached flag telling whether the bundle is bought from data usage, used to pick the
 * toolbar tab.
 */
val BuyBundleFromDataUsageTabFlag: Services.() -> Boolean = {
    getCachedIsBuyBundleFromDataUsage
}
