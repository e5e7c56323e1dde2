/*
 * Resets the cached buy-bundle-from-data-usage flag on the shared services to false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class ResetBuyBundleFromDataUsage : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsBuyBundleFromDataUsage = false
    }
}
