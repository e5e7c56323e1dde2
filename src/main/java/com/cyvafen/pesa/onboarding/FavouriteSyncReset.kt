/*
 * Clears the favouriteSync flag on Services by setting it to false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object FavouriteSyncReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.favouriteSync = false
    }
}
