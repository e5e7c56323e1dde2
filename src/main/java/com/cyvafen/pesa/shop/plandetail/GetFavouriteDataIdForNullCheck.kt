package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Returns the cached favourite id, the same as GetFavouriteDataIdForExistsCheck and GetFavouriteDataIdForRows.
 */
internal object GetFavouriteDataIdForNullCheck : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedFavouriteId.orEmpty()
    }
}
