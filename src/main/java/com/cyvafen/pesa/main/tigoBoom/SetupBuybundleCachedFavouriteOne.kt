/*
 * Performs the same cached favourite flag lookup, and null is allowed.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupBuybundleCachedFavouriteOne : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
