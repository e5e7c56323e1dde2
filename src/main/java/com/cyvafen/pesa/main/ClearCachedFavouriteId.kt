/*
 * Sets the services' cachedFavouriteId to null on each call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearCachedFavouriteId : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedFavouriteId = null
    }
}
