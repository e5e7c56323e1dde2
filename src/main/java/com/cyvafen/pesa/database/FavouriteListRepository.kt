/*
 * Provides a SQLite-backed store of favourites; a concrete subclass binds it to a table by
 * supplying TABLE_NAME and the mapping between a row and its Favourites type. Every operation
 * tries the Database given to the protected constructor first and falls back to the plain
 * SQLiteDatabase, so with neither, reads return an empty collection and saves report FAILURE.
 * Reads go through the private executeQuery, which turns rows into items via collectFavouritess
 * and getFavouritesItemFromCursor, and saves go through toContentValues. Every override is
 * @Synchronized on the repository instance, so calls from several threads run one at a time.
 */
package com.cyvafen.pesa.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.favouriteList.Favourites
import com.cyvafen.pesa.domain.favouriteList.FavouritesRepository
import com.cyvafen.pesa.domain.favouriteList.FavouritesSaveResult
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

abstract class FavouriteListRepository<T : Favourites<T>> : FavouritesRepository<T> {
    private val database: Database?
    private val sqliteDatabase: SQLiteDatabase?

    protected constructor(database: Database?, sqliteDatabase: SQLiteDatabase?) {
        this.database = database
        this.sqliteDatabase = sqliteDatabase
    }

    /**
     * Public entry point for a bare SQLiteDatabase: database stays null, so every operation uses
     * this handle and the removals never close it.
     */
    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    /**
     * Built on first use rather than during construction, and used by all methods as the base for
     * their per-method log tags.
     */
    private val tag by lazy { Tag(Layer.DATABASE, this) }

    /** Name of the SQL table used by the repository */
    protected abstract val TABLE_NAME: String

    /** Creates a right [Favourites] from [cursor]. Cursor is positioned to the right row */
    protected abstract fun getFavouritesItemFromCursor(cursor: Cursor): T

    /** Creates right [ContentValues] from a [Favourites] */
    protected abstract fun toContentValues(favourite: T): ContentValues

    /** Reads all results from the cursor and returns a collection of Favouritess */
    internal fun collectFavouritess(cursor: Cursor): Collection<T> {
        val here = tag.method("collectFavouritess")
        // The lambda reads whichever row cursor is on, so moving from row to row is left to
        // collectValues.
        return cursor.collectValues(here) { getFavouritesItemFromCursor(cursor) }
    }

    /** Synchronized saving of a [favourite] **/
    @Synchronized
    override fun saveFavourites(favourite: T): FavouritesSaveResult {
        val here = tag.method("saveFavourites")
        // Starts as FAILURE, so the method reports failure when neither handle exists or the write
        // block never assigns a result.
        var result = FavouritesSaveResult.FAILURE

        if (database != null) {
            // Inside the block, this is the SQLiteDatabase supplied by writeToDatabase, which is
            // passed on to the internal saveFavourites overload.
            writeToDatabase(here, database) { result = saveFavourites(this, favourite) }
        } else if (sqliteDatabase != null) {
            writeToDatabase(here, sqliteDatabase) { result = saveFavourites(this, favourite) }
        }

        return result
    }

    /**
     * Saves [favourite] to [db]. Uses IGNORE strategy on conflicts, so an existing row
     * with the same id is left unchanged and the save is reported as a failure.
     */
    internal fun saveFavourites(db: SQLiteDatabase, favourite: T): FavouritesSaveResult {
        val favouritesResult: FavouritesSaveResult

        val cv = toContentValues(favourite)
        // With CONFLICT_IGNORE, a duplicate favourite_id inserts nothing, and the call returns -1,
        // the same value Android returns for an insert error.
        val id = db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_IGNORE)

        // For example, saving two favourites with id "A" gives a row ID for the first and -1 for
        // the second, so the second returns FAILURE and the stored row keeps the first one's
        // values.
        if (id == -1L) {
            favouritesResult = FavouritesSaveResult.FAILURE
            logError(tag.method("saveFavouritess")) {
                "Possible implementation error! Tried to save favourite ($favourite}) when title '" +
                        "${favourite.id}' is already taken. Is checkIffavouriteExists implemented correctly?"
            }
        } else {
            favouritesResult = FavouritesSaveResult.SUCCESS
            logDebug(tag.method("saveFavouritess")) {
                "Saved $favourite successfully with ID $id"
            }
        }
        return favouritesResult
    }

    @Synchronized
    override fun getFavouritesByCategory(operationType: String): Collection<T> {
        val here = tag.method("getFavouritesByCategory")
        // The value goes into the where text after escaped() rather than as a bound argument; an
        // unknown operationType yields an empty collection.
        return executeQuery(
            here,
            whereIn = "operation_type=" + operationType.escaped()
        )
    }

    /**
     * @return all favorites items from schema.
     */
    @Synchronized
    override fun getAllFavourites(): Collection<T> {
        val here = tag.method("getAllFavourites")
        return executeQuery(here)
    }

    /**
     * @return the favourite item with the given ID, if any.
     */
    @Synchronized
    override fun getFavouritesById(favouriteId: String): Collection<T> {
        val here = tag.method("getFavouritesById")
        // LIMIT 1 is appended to the where text, so the result holds at most one item and is empty
        // when the id is unknown.
        val query =
            "favourite_id=${favouriteId.escaped()}" + " LIMIT 1"
        return executeQuery(
            here, whereIn = query
        )
    }

    /** Removes all Favourites for given [operationType]. */
    @Synchronized
    override fun removeFavouritesByCategory(operationType: String) {
        var db: SQLiteDatabase? = null
        try {
            // A handle from Database is opened for this call only. The finally block closes
            // only such a handle, never one passed to the constructor.
            db = database?.getWritableDatabase() ?: sqliteDatabase
            // If neither handle is available, nothing is deleted and an error is logged without
            // raising an exception.
            if (db != null) {
                db.delete(
                    TABLE_NAME, "operation_type=?", arrayOf(operationType)
                )
            } else {
                logError(tag) {
                    "Failed to retrieve a writable database (although no exception occurred). Removing favourite failed\n$operationType."
                }
            }
        } finally {
            if (db !== sqliteDatabase) db?.close()
        }
    }

    @Synchronized
    override fun remove(favouriteToRemove: T) {
        var db: SQLiteDatabase? = null
        try {
            // Picks and closes its handle the same way as removeFavouritesByCategory.
            db = database?.getWritableDatabase() ?: sqliteDatabase
            if (db != null) {
                // Matches on id alone, so the row with that id is deleted whatever its other
                // fields hold; an unknown id deletes nothing.
                db.delete(TABLE_NAME, "favourite_id=?", arrayOf(favouriteToRemove.id))
            } else {
                logError(tag) {
                    "Failed to retrieve a writable database (although no exception occurred). Removing favourite failed\n$favouriteToRemove."
                }
            }
        } finally {
            if (db !== sqliteDatabase) db?.close()
        }
    }

    @Synchronized
    override fun removeAllFavourites() {
        var db: SQLiteDatabase? = null
        try {
            db = database?.getWritableDatabase() ?: sqliteDatabase
            if (db != null) {
                // A null where clause and null arguments delete every row of TABLE_NAME, but the
                // table itself remains.
                db.delete(TABLE_NAME, null, null)
            } else {
                logError(tag) {
                    "Failed to retrieve a writable database (although no exception occurred). Removing favourite failed\n."
                }
            }
        } finally {
            if (db !== sqliteDatabase) db?.close()
        }
    }

    /** Executes a database-query of [Favourites]. Null-parameters are ignored in the query. */
    private fun executeQuery(
        here: Tag,
        columns: Array<String>? = null,
        whereIn: String? = null,
        whereArgs: Array<String>? = null,
        orderBy: String? = null
    ): Collection<T> {
        // Uses the same precedence as saveFavourites, database before sqliteDatabase; a null
        // result from the inner executeQuery becomes an empty list.
        return when {
            database != null -> {
                executeQuery(
                    here, TABLE_NAME, null, whereIn, whereArgs, orderBy, database, this::collectFavouritess
                ) ?: listOf()
            }
            sqliteDatabase != null -> {
                executeQuery(
                    here,
                    TABLE_NAME,
                    null,
                    whereIn,
                    whereArgs,
                    orderBy,
                    sqliteDatabase,
                    this::collectFavouritess
                )
                    ?: listOf()
            }
            else -> listOf()
        }
    }
}
