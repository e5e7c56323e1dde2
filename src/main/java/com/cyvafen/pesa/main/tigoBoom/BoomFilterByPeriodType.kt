/*
 * Returns the cached bundle type, which InitilizeDataMonthlyType sets, and throws
 * NullPointerException while it is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object BoomFilterByPeriodType: (Services) -> String {
    override fun invoke(services: Services): String {
       return services.cachedTigoBoomBuyBundleType!!
    }

}
