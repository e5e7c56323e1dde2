/*
 * Returns the cached favourite flag from Services unchanged, so callers must handle null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnBackPressedIsFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }
}
