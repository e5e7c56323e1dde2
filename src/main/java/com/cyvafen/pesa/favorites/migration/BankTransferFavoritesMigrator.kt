/*
 * Links legacy bank transfer favourites in encrypted storage to the database repository through
 * the inherited Migrator routine, under the type "bank transfer".
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository

class BankTransferFavoritesMigrator(
    private val context: Context,
    private val database: SQLiteDatabase,
) : Migrator() {

    /**
     * Each call builds a new loader, converter and repository from the stored context and
     * database.
     */
    override fun migrate() {
        migrate(
            loader = LegacyBankTransferFavoritesLoader(context),
            converter = BankTransferConverter(),
            repository = BankTransferFavoriteRepository(database),
        )
    }

    override val type: String
        get() = "bank transfer"
}
