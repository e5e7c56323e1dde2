/*
 * Clears the cached favourite id on Services by setting it to null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedClearFavouriteId : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedFavouriteId(null)
    }
}
