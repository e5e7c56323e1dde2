/*
 * Returns the database object held by the services container, unchanged.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object DatabaseSelector : (Services) -> Database {
    override fun invoke(services: Services): Database {
        return services.database
    }
}
