/*
 * Returns Services.getCachedIsBuyBundleFromDataUsage as is, so callers must handle a null value.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object GetCachedIsBuyBundleFromDataUsage : (Services) -> Boolean?{
    override operator fun invoke(services: Services): Boolean? {
        return services.getCachedIsBuyBundleFromDataUsage
    }

}
