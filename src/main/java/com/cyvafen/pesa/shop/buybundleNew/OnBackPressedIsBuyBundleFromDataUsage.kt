/*
 * Returns the data-usage flag cached on Services, which is null when no value is set.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedIsBuyBundleFromDataUsage : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
