/*
 * Gives the favourites code direct access to the database held by services.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object FavouriteDatabase : (Services) -> Database {
    override fun invoke(services: Services): Database {
        return services.database
    }
}
