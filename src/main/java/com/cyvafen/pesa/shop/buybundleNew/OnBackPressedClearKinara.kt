/*
 * Sets the cached callBuyBundleFromKinara flag on Services to false when invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedClearKinara : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedcallBuyBundleFromKinara(false)
    }
}
