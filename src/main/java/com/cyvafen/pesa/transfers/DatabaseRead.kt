/*
 * Exposes the Database held by Services as a function.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object DatabaseRead : (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
