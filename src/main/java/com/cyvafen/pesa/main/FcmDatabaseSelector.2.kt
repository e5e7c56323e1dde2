/*
 * Returns the database held by Services, so callers can pass this lookup as a plain function.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object FcmDatabaseSelector : (Services) -> Database{
    override fun invoke(services: Services): Database = services.database

}
