/*
 * Resets the services' cachedIsFavourite flag to false on each call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearCachedIsFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsFavourite = false
    }
}
