/*
 * Returns the database instance held by Services, as a function of Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object GiftBoxFcmDatabaseGetter : (Services) -> Database {
    override fun invoke(services: Services): Database {
        return services.database
    }
}
