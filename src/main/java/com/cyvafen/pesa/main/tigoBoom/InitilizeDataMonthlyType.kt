/*
 * Sets the cached bundle type to MONTHLY, which BoomFilterByPeriodType later returns.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object InitilizeDataMonthlyType : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedTigoBoomBuyBundleType = "MONTHLY"
    }

}
