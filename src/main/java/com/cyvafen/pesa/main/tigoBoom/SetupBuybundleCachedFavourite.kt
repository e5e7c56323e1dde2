/*
 * Returns the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupBuybundleCachedFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
