/*
 * Returns the stored flag for old bill-pay favourites data migration, read from preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object FavouritesMigrationFlagGetter : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsOldBillPayFavDataMigration()
    }
}
