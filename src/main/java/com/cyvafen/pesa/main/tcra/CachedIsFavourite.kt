/*
 * Returns the cached favourite flag from Services, passing a null through unchanged.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

object CachedIsFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.getCachedIsFavourite
}
