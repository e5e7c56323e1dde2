/*
 * Returns the product cached in services, which may be null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object CachedProductGetter : (Services) -> Product? {
    override fun invoke(services: Services): Product? {
        return services.getCachedProduct
    }
}
