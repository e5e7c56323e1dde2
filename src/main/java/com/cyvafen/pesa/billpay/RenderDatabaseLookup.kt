/*
 * Returns the Database held by Services, read afresh on every call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object RenderDatabaseLookup : (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
