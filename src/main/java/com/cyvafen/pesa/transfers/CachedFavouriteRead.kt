/*
 * Returns the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object CachedFavouriteRead : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
