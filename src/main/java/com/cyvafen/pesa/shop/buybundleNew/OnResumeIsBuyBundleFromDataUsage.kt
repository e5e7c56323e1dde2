/*
 * Returns the data-usage flag cached on Services unchanged, so the result may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnResumeIsBuyBundleFromDataUsage : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
