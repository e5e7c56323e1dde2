/*
 * Sets the favouriteSync flag on Services to true.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetFavouriteSyncTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.favouriteSync = true
    }
}
