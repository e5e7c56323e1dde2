/*
 * Sets the favourite id cached on the shared Services object to null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCachedFavouriteId: (Services)-> Unit {
    override fun invoke(services: Services) {
        services.cachedFavouriteId = null

    }

}
