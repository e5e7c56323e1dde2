/*
 * Opens the app's SQLite database through SQLiteOpenHelper and builds its schema. On creation it
 * creates one table per listed schema, then runs the bank-transfer and bill-payment favorite
 * migrators against that same database. An upgrade to a higher version reruns this whole creation
 * path.
 */
package com.cyvafen.pesa.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.favorites.migration.BankTransferFavoritesMigrator
import com.cyvafen.pesa.favorites.migration.BillPaymentFavoritesMigrator

private const val NAME = "MAIN"
private const val INITIAL_VERSION = 5
private const val CURRENT_VERSION = 5

class Database(private val context: Context) : SQLiteOpenHelper(context, NAME, null, CURRENT_VERSION) {

    private val tag = Tag(Layer.DATABASE, this)
    /**
     * Tables are created in this list's order inside onCreate.
     */
    private val allSchemas = listOf(
        CashOutSchema,
        BillPayFavoriteSchema,
        BankTransferFavoriteSchema,
        NotificationSchema,
        FavouriteItemSchema
    )

    override fun onCreate(db: SQLiteDatabase?) {
        logDebug(tag.method("onCreate")) { "Database about to be created." }
        // logIfNull returns db unchanged; when it is null the error is logged and this block is
        // skipped, so neither tables nor migration happen.
        logIfNull(db, "onCreate")?.also { writeableDB ->
            allSchemas.forEach { writeableDB.createTable(this, it) }
            // Runs only after every table has been created, on the same database handle.
            migrateFavorites(writeableDB)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Equal or lower versions do nothing; a higher one repeats table creation and migration on
        // the existing database.
        if (newVersion > oldVersion) onCreate(db)
    }

    private fun migrateFavorites(db: SQLiteDatabase) {
        logDebug(tag.method("migrateFavorites")) { "Initializing migration of favorites." }
        BankTransferFavoritesMigrator(context, db).migrate()
        BillPaymentFavoritesMigrator(context, db).migrate()
    }

    private fun logIfNull(db: SQLiteDatabase?, methodName: String) = db.also {
        if (db == null) {
            logError(tag.method(methodName)) { "db parameter was null in $methodName. Subsequent calls to it will be ignored. This should not happen." }
        }
    }
}
