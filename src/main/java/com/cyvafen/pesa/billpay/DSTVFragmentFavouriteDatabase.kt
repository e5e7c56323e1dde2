/*
 * Returns the database held by Services and does no other work.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object DSTVFragmentFavouriteDatabase : (Services) -> Database {
    override fun invoke(services: Services) = services.database
}
