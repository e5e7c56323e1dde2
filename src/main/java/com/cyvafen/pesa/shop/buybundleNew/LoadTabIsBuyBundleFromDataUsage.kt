/*
 * Returns the data-usage flag cached on Services as it stands, so the result may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object LoadTabIsBuyBundleFromDataUsage : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }
}
