/*
 * Returns the cached favourite id from Services, which may be null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object FavouriteDataId2: (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedFavouriteId
    }
}
