/*
 * Returns the database that Services exposes, as is, with no setup of its own.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object MigrationBillPayDatabase : (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
