/*
 * Hands out the shared database held by Services as a callable object by returning
 * services.database.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object GiftBoxDatabaseGetter {
    operator fun invoke(services: Services): Database {
        return services.database
    }
}
