/*
 * Returns the Database instance held by Services, as a function invoked with Services.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object FavouriteDataDatabase: (Services) -> Database {
    override fun invoke(services: Services): Database {
         return services.database
    }

}
