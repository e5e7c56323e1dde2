/*
 * Returns the Database instance held by Services, without doing any extra work.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object FavouriteDbSelector : (Services) -> Database {
    override fun invoke(services: Services): Database = services.database
}
