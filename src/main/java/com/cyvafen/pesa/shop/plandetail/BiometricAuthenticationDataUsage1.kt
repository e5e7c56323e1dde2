/*
 * Returns the cached buy-bundle-from-data-usage flag; BiometricAuthenticationDataUsage2 and
 * OnResumeBuyBundleFromDataUsage read the same property.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BiometricAuthenticationDataUsage1 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
