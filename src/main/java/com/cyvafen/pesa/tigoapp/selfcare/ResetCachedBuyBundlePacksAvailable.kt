/*
 * Sets the cached buy-bundle packs-available flag on Services to false.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ResetCachedBuyBundlePacksAvailable : (Services) -> Unit {
    override fun invoke(services: Services) = services.setCachedIsBuyBundlePacksAvailable(false)
}
