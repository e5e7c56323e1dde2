/*
 * Sets favouriteSync to true, exactly as SetFavouriteSyncTrue does.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetFavouriteSyncTrueSecond : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.favouriteSync = true
    }
}
