/*
 * Returns the cached favourite flag from services, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object FavouriteFlag : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }
}
