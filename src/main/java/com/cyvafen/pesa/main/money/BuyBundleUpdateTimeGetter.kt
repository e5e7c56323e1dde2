/*
 * Returns buyBundleUpdateTime from the cached parameters held by Services, which may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object BuyBundleUpdateTimeGetter : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedParameters.buyBundleUpdateTime
}
