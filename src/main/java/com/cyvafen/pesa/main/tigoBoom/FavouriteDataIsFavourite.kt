/*
 * Returns the cached favourite flag from Services as a nullable Boolean.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object FavouriteDataIsFavourite: (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }

}
