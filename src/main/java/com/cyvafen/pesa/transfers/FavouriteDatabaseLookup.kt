/*
 * Hands back the Database instance held by the given Services, unchanged, on each call.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

/**
 * Obtains reference to the database
 */
internal object FavouriteDatabaseLookup : (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
