package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Reads the cached favourite id, matching GetFavouriteDataIdForNullCheck and GetFavouriteDataIdForRows.
 */
internal object GetFavouriteDataIdForExistsCheck : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedFavouriteId.orEmpty()
    }
}
