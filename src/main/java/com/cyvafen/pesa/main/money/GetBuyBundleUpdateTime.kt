/*
 * Reads buyBundleUpdateTime from the cached parameters and returns it as is, null included.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object GetBuyBundleUpdateTime : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.buyBundleUpdateTime
    }
}
