/*
 * Returns the cached buy-bundle-from-data-usage flag from services unchanged, as a
 * Services-to-Boolean function.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaBuyFromDataUsage : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
       return services.getCachedIsBuyBundleFromDataUsage
    }
}
