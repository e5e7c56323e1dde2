/*
 * Gives back the Database held by Services, as a function of Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object DatabaseGetter: (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
