/*
 * Stores "MONTHLY" as the cached bundle type on the shared Services object.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeDataSetMonthlyType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSaiziYakoBuyBundleType = "MONTHLY"
    }
}
