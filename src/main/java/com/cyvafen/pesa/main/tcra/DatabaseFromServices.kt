/*
 * Returns the Database instance held by Services as a function value.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object DatabaseFromServices : (Services) -> Database {
    override fun invoke(services: Services): Database =
        services.database
}
