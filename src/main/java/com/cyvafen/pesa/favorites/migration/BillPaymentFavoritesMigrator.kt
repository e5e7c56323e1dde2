/*
 * Links legacy bill payment favourites in encrypted storage to the database repository through the
 * inherited Migrator routine, under the type "bill payment".
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.billpay.BillPayFavoriteRepository

class BillPaymentFavoritesMigrator(
    private val context: Context,
    private val database: SQLiteDatabase,
) : Migrator() {
    /**
     * Each call builds a new loader, converter and repository from the stored context and
     * database.
     */
    override fun migrate() {
        migrate(
            loader = LegacyBillPayFavoritesLoader(context),
            converter = BillPayConverter(),
            repository = BillPayFavoriteRepository(database),
        )
    }

    override val type: String
        get() = "bill payment"
}
