/*
 * Returns the cached favourite id from Services; the result may be null.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

object CachedFavouriteId4 : (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.getCachedFavouriteId
}
