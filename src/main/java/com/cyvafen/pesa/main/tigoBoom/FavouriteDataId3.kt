/*
 * Returns the cached favourite id from Services as a nullable String.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object FavouriteDataId3: (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedFavouriteId
    }
}
