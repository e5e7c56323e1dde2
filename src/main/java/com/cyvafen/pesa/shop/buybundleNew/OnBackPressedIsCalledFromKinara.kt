/*
 * Returns the getcallBuyBundleFromKinara value from Services as it stands, possibly null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedIsCalledFromKinara : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getcallBuyBundleFromKinara
    }
}
