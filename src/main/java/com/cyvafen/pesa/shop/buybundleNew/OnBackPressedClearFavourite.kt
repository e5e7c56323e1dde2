/*
 * Sets the cached favourite flag on Services to false when invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedClearFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedIsFavourite(false)
    }
}
