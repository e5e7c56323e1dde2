/*
 * Sets the in-memory cachedFavouriteId on the shared Services to null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ClearFavouriteId : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedFavouriteId = null
    }
}
