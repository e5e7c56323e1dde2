/*
 * Returns the Database instance held by Services, wrapped as a function from Services to Database.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object GetFavouriteDataDatabase : (Services) -> Database {
    override fun invoke(services: Services): Database {
        return services.database
    }
}
