/*
 * Resets the in-memory cachedIsFavourite flag on the shared Services to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearCachedFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsFavourite = false
    }
}
