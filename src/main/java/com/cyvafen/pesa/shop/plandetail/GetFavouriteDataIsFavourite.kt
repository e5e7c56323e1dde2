/*
 * Returns the cached favourite flag from Services, the same property AsFavoriteItemIsFavourite
 * reads.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object GetFavouriteDataIsFavourite : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsFavourite
    }
}
