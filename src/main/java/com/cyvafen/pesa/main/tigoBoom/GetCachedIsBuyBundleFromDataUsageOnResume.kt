/*
 * Returns the same Services property as GetCachedIsBuyBundleFromDataUsage, null included, with
 * nothing specific to resuming.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object GetCachedIsBuyBundleFromDataUsageOnResume :(Services)-> Boolean?{
    override operator fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }

}
