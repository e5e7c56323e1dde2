/*
 * Returns the cached product's amountInTsh; the !! throws NullPointerException if no product is
 * cached or the amount is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object CachedProductAmountProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedProduct?.amountInTsh!!
    }
}
