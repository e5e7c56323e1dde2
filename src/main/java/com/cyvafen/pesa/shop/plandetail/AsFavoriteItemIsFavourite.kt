/*
 * Returns the cached favourite flag from Services; GetFavouriteDataIsFavourite reads the same
 * property.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object AsFavoriteItemIsFavourite : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsFavourite
    }
}
