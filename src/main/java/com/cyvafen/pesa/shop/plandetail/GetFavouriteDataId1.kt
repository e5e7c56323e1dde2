package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Returns the cached favourite id, the same as GetFavouriteDataId2 and GetFavouriteDataId3.
 */
internal object GetFavouriteDataId1 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedFavouriteId.orEmpty()
    }
}
