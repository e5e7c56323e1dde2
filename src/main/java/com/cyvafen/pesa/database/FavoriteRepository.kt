/*
 * Stores one kind of favorite in the table TABLE_NAME, keyed by the name column FAVORITE_NAME, and
 * leaves row conversion to subclasses. Each operation prefers the Database helper and falls back
 * to the supplied SQLiteDatabase. With neither set, saves report FAILURE, name checks return null
 * and reads return an empty list. Saving checks the name first unless duplicates are allowed, then
 * inserts with CONFLICT_FAIL. Save, read-all and remove are synchronized on the repository
 * instance.
 */
package com.cyvafen.pesa.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

abstract class FavoriteRepository<T : Favorite<out T>> protected constructor(
    private val database: Database?,
    private val sqliteDatabase: SQLiteDatabase?
) : FavoritesRepository<T> {

    private val tag by lazy { Tag(Layer.DATABASE, this) }
    protected abstract val TABLE_NAME: String
    protected abstract val FAVORITE_NAME: String

    @Synchronized
    override fun saveFavorite(favorite: T, allowDuplicateNames: Boolean): FavoriteSaveResult {
        val loggingTag = tag.method("saveFavorite")

        // null means no database was available, so the save is reported as FAILURE rather than as
        // a taken name.
        if(!allowDuplicateNames) {
            val exists = checkIfFavoriteExists(favorite.name)

            when(exists){
                true -> return FavoriteSaveResult.NAME_TAKEN
                null -> return FavoriteSaveResult.FAILURE
                false -> {}
            }
        }

        // Stays FAILURE when neither database is set, or when the write block never runs.
        var saveResult: FavoriteSaveResult = FavoriteSaveResult.FAILURE

        if (database != null) {
            // Inside the block the receiver is the SQLiteDatabase, so this calls the private
            // two-argument overload.
            writeToDatabase(loggingTag, database) { saveResult = saveFavorite(this, favorite) }
        } else if (sqliteDatabase != null) {
            writeToDatabase(loggingTag, sqliteDatabase) { saveResult = saveFavorite(this, favorite) }
        }

        return saveResult
    }

    private fun saveFavorite(db: SQLiteDatabase, favorite: T): FavoriteSaveResult {
        val cv = toContentValues(favorite)
        // insertWithOnConflict returns -1 when the insert fails, such as on a constraint conflict;
        // a successful insert returns the new row ID.
        val id = db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_FAIL)
        return if (id == -1L) {
            logError(tag.method("saveFavorites")) { "Possible implementation error! Tried to save favorite ($favorite}) when name '${favorite.name}' is already taken. Is checkIfFavoriteExists implemented correctly?" }
            FavoriteSaveResult.FAILURE
        } else {
            logDebug(tag.method("saveFavorites")) { "Saved $favorite successfully with ID $id" }
            FavoriteSaveResult.SUCCESS
        }
    }

    /**
     * Collects one favorite per row of the cursor.
     */
    internal fun collectFavorites(cursor: Cursor): Collection<T> = cursor.collectValues(tag.method("collectFavorites")) { getFavoriteItemFromCursor(cursor) }

    /**
     * No filter or ordering is applied, so every row in TABLE_NAME is returned, or an empty list
     * when no database is set.
     */
    @Synchronized
    override fun getAllFavorites(): Collection<T>  = executeQuery(
        here = tag.method("getAllFavorites")
    )

    /**
     * Checks whether a favorite name is already taken.
     */
    override fun checkIfFavoriteExists(name: String): Boolean? {
        // The name is inlined with escaped() rather than bound, and LIMIT 1 rides on the where
        // string. For example, an existing "Home" yields one row, so count 1 gives true.
        val t = tag.method("checkIfFavoriteExists")
        return when {
            database != null -> executeQuery(
                tag = t,
                tableName = TABLE_NAME,
                whereIn = "$FAVORITE_NAME=${name.escaped()} LIMIT 1",
                database = database
            ) {it.count > 0}
            sqliteDatabase != null -> executeQuery(
                tag = t,
                tableName = TABLE_NAME,
                whereIn = "$FAVORITE_NAME=${name.escaped()} LIMIT 1",
                database = sqliteDatabase
            ) {it.count > 0}
            else -> null
        }
    }

    @Synchronized
    override fun remove(favoriteToRemove: T) {
        var db: SQLiteDatabase? = null
        try {
            // Prefers the helper's writable database. The finally block closes the helper's database,
            // even when delete throws; a caller-supplied database is left open.
            db = database?.writableDatabase ?: sqliteDatabase
            if (db != null) {
                // The name is bound as an argument, so every row with that name is deleted, not
                // just one.
                db.delete(TABLE_NAME, "$FAVORITE_NAME=?", arrayOf(favoriteToRemove.name))
            } else {
                logError(tag) { "Failed to retrieve a writable database (although no exception occurred). Removing favorite failed\n$favoriteToRemove." }
            }
        } finally {
            if (database != null) db?.close()
        }

    }

    /**
     * Queries TABLE_NAME with the given filter and turns each row into a favorite; a null result
     * from either branch becomes an empty list.
     */
    private fun executeQuery(
        here: Tag,
        columns: Array<String>? = null,
        whereIn: String? = null,
        whereArgs: Array<String>? = null,
        orderBy: String? = null
    ): Collection<T> {

        return when {
            database != null -> executeQuery(
                tag = here,
                tableName = TABLE_NAME,
                whereIn = whereIn,
                whereArgs = whereArgs,
                orderBy = orderBy,
                database = database
            ) { collectFavorites(it) }

            sqliteDatabase != null -> executeQuery(
                tag = here,
                tableName = TABLE_NAME,
                whereIn = whereIn,
                whereArgs = whereArgs,
                orderBy = orderBy,
                database = sqliteDatabase
            ) { collectFavorites(it) }

            else -> null
        } ?: emptyList()
    }

    /**
     * Must map every stored field of the favorite, including the name column, for insertion into
     * TABLE_NAME.
     */
    protected abstract fun toContentValues(favorite: T): ContentValues
    /**
     * Reads the cursor's current row into a favorite, or null when the row can't be converted.
     */
    protected abstract fun getFavoriteItemFromCursor(cursor: Cursor): T?
}
