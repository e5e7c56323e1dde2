/*
 * Returns the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object LoadTabCachedFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = services.getCachedIsFavourite
}
