/*
 * Singleton one-argument function that resets the Services flag cachedIsMerchant to false on each
 * invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ClearCachedMerchant : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsMerchant = false
    }
}
