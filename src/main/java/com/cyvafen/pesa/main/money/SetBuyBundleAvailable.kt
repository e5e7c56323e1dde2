/*
 * Sets the cached flags so HVC packs read unavailable and buy-bundle packs available.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SetBuyBundleAvailable : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsHVCPacksAvailable = false
        services.cachedIsBuyBundlePacksAvailable = true
    }
}
