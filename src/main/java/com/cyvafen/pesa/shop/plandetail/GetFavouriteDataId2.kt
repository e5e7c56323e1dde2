package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Reads the cached favourite id, matching GetFavouriteDataId1 and GetFavouriteDataId3.
 */
internal object GetFavouriteDataId2 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedFavouriteId.orEmpty()
    }
}
