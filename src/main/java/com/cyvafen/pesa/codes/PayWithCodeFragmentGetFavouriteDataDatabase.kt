/*
 * Returns the Database held by Services, so favourite data can be read from it.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object PayWithCodeFragmentGetFavouriteDataDatabase : (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
