/*
 * Same Services read as the other favourite id objects, typed as (Services) -> String?.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

/**
 * Obtains cached favourite id
 */
internal object CachedFavouriteIdLookup3 : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedFavouriteId
}
