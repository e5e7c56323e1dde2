/*
 * Returns the cached favourite id held by Services, which may be null.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

object CachedFavouriteId2 : (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.getCachedFavouriteId
}
