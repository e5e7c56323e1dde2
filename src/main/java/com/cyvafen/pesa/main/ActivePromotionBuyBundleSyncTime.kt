/*
 * Returns the cached parameters' buy-bundle update time, or null when it is unset.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ActivePromotionBuyBundleSyncTime : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.buyBundleUpdateTime
    }
}
