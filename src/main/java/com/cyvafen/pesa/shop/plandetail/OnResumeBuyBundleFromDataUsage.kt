/*
 * Returns the cached buy-bundle-from-data-usage flag, the same property both
 * BiometricAuthenticationDataUsage objects read.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object OnResumeBuyBundleFromDataUsage : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
