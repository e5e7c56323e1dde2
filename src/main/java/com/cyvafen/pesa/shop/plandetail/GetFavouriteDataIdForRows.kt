/*
 * Reads the cached favourite id; a null id comes back as an empty string, never null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object GetFavouriteDataIdForRows : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedFavouriteId.orEmpty()
    }
}
