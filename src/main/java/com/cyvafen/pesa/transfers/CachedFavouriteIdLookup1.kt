/*
 * Function object whose result is the nullable favourite id cached on Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

/**
 * Obtains cached favourite id
 */
internal object CachedFavouriteIdLookup1 : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedFavouriteId
}
