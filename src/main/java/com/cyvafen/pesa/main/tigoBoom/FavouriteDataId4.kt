/*
 * Returns the cached favourite id held by Services, possibly null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object FavouriteDataId4: (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedFavouriteId
    }
}
