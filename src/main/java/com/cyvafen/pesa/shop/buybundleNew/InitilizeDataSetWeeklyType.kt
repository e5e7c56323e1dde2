/*
 * Stores "WEEKLY" as the cached bundle type on the shared Services object.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeDataSetWeeklyType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSaiziYakoBuyBundleType = "WEEKLY"
    }
}
