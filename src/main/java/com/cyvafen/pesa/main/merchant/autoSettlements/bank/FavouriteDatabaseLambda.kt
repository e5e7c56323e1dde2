/*
 * Hands out the Database held by Services, as a function from Services.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object FavouriteDatabaseLambda : (Services) -> Database
{
    override fun invoke(services: Services) = services.database
}
