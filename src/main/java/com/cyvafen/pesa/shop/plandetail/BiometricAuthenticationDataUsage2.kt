/*
 * Reads the same cached data-usage flag from Services as BiometricAuthenticationDataUsage1, with
 * an identical body.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BiometricAuthenticationDataUsage2 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
