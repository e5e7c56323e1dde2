/*
 * Wraps Android SQLite access so that writes run inside a transaction and reads pass their cursor
 * to an action that is closed afterwards, logging SQLException rather than throwing it in most
 * paths. Writes go from writeToDatabase on a Database, which opens and closes the writable handle,
 * through the nullable-receiver writeToDatabase into transactionally. Reads go from executeQuery
 * on a Database to the SQLiteDatabase overload, whose action can build results with collectValues
 * and the column getters.
 */
package com.cyvafen.pesa.database

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import android.database.SQLException

/**
 * IF NOT EXISTS lets this run on every open without failing; any SQL error is logged by
 * executeQuery, not thrown.
 */
fun SQLiteDatabase.createTable(caller: Any, schema: Schema): Unit =
    executeQuery(caller, "createTable", "CREATE TABLE IF NOT EXISTS ${schema.tableName} (${schema.columns.listed()})")

/**
 * A SQLException from action is logged and swallowed, so setTransactionSuccessful is skipped,
 * endTransaction rolls back, and the caller sees no error.
 */
fun SQLiteDatabase.transactionally(tag: Tag, action: SQLiteDatabase.() -> Unit) {
    logDebug(tag) { "About to begin a database transaction..." }
    beginTransaction()

    try {
        action(this)
        setTransactionSuccessful()
    } catch (exception: SQLException) {
        logError(tag) { "Error occurred while executing a database transaction:\n$exception" }
    } finally {
        // Runs even when a non-SQL exception escapes, so the transaction is never left open.
        endTransaction()
    }
}

/**
 * execSQL returns nothing, so caller and methodName only label the log tag.
 */
fun SQLiteDatabase.executeQuery(caller: Any, methodName: String, query: String) {
    val tag = Tag(
        layer = Layer.DATABASE,
        `object` = caller,
        method = methodName
    )
    logDebug(tag) { "About to execute SQLite query: '$query'" }

    try {
        execSQL(query)
        logDebug(tag) { "Executed successfully" }
    } catch (exception: SQLException) {
        logError(tag) { "Error occurred while executing query ('$query')!\n$exception" }
    }
}

/**
 * Quotes the text for inlining in SQL, e.g. O'Hara becomes 'O''Hara', so callers must not add
 * their own quotes.
 */
fun String.escaped(): String =
    DatabaseUtils.sqlEscapeString(this) ?: ""

/**
 * The action's result is discarded; the handle is closed in finally whether or not the write
 * succeeded, and open failures are printed, not rethrown.
 */
fun <T> writeToDatabase(tag: Tag, database: Database, action: SQLiteDatabase.() -> T) {
    var writableDatabase: SQLiteDatabase? = null
    try {
        writableDatabase = database.writableDatabase
        writableDatabase.writeToDatabase(tag, action)
    } catch (exception: SQLException) {
        exception.printStackTrace()
    } catch (exception: SQLiteCantOpenDatabaseException) {
        exception.printStackTrace()
    } finally {
        writableDatabase?.close()
    }
}

/**
 * The caller owns this handle; nothing here closes it.
 */
fun <T> writeToDatabase(tag: Tag, database: SQLiteDatabase?, action: SQLiteDatabase.() -> T) = database.writeToDatabase(tag, action)

/**
 * A SQLException from beginTransaction or endTransaction is caught here; a null receiver only
 * logs.
 */
fun <T> SQLiteDatabase?.writeToDatabase(tag: Tag, action: SQLiteDatabase.() -> T) {
    try {
        if (this != null) {
            transactionally(tag) {
                action(this)
            }
        } else {
            logError(tag) { "Failed to retrieve a writable database (although no exception occurred). Writing to the database failed." }
        }
    } catch (exception: SQLException) {
        logError(tag) { "Exception occurred while writing to the database:\n$exception" }
    }
}

/**
 * The handle is closed once the action returns, so the action must finish with the Cursor and not
 * keep it; errors from opening propagate.
 */
fun <T> executeQuery(tag: Tag, tableName: String, columns: Array<String>? = null, whereIn: String? = null, whereArgs: Array<String>? = null, orderBy: String? = null, database: Database, action: (Cursor) -> T): T? {
    var readableDatabase: SQLiteDatabase? = null
    try {
        readableDatabase = database.readableDatabase
        return executeQuery(tag, tableName, columns, whereIn, whereArgs, orderBy, readableDatabase, action)
    } finally {
        readableDatabase?.close()
    }
}

fun <T> executeQuery(tag: Tag, tableName: String, columns: Array<String>? = null, whereIn: String? = null, whereArgs: Array<String>? = null, orderBy: String? = null, database: SQLiteDatabase?, action: (Cursor) -> T): T? {
    try {
        // Built only for the log message; the real query goes through database.query with no
        // grouping or having clause.
        val query = "SELECT ${columns ?: "*"} FROM $tableName "
        if (database != null) {
            // use closes the cursor after the action, even if it throws.
            return database.query(tableName, columns, whereIn, whereArgs, null, null, orderBy).use(action)
        } else {
            logError(tag) { "Failed to retrieve a readable database (although no exception occurred). Reading from the database ('$query') failed." }
        }
    } catch (exception: SQLException) {
        logError(tag) { "Exception occurred while attempting to execute query.\n$exception" }
    }
    // Null means no database or a SQL error, not an empty result.
    return null
}

/**
 * Reads from the current position onward and closes the cursor when done; rows the parser maps to
 * null are skipped, so three rows with an unparseable second yield two objects, and a SQLException
 * returns what was collected so far.
 */
fun <T> Cursor.collectValues(tag: Tag, logUnparseable: Boolean = true, objectParser: Cursor.() -> T?): List<T> {
    val objects = mutableListOf<T>()
    try {
        while (moveToNext()) {
            objectParser()?.let { objects.add(it) }
                ?: run {
                    if (logUnparseable) {
                        logError(tag.method("collectValues")) {
                            "Ignoring a database row (not converting it into any entity) as the parser could not construct a proper instance out of it:\n" +
                                toMap().entries.map { (column, value) ->
                                    "[$column]: '$value'"
                                }.joinToString("; ")
                        }
                    }
                }
        }
    } catch (exception: SQLException) {
        logError(tag.method("collectValues")) { "Exception occurred while attempting to collect values.\n$exception" }
    } finally {
        close()
    }

    return objects
}

/**
 * Yields null and logs when the column is absent.
 */
fun Cursor.getString(tag: Tag, columnName: String) =
    get(tag.method("getString"), columnName) { column -> getString(column) }

/** The plain form, as the favourites repositories call it. */
@JvmName("getStringOf")
fun getString(cursor: Cursor, tag: Tag, columnName: String) = cursor.getString(tag, columnName)

fun Cursor.getDouble(tag: Tag, columnName: String) =
    get(tag.method("getDouble"), columnName) { column -> getDouble(column) }

private fun <T> Cursor.get(tag: Tag, columnName: String, getter: Cursor.(Int) -> T?) =
    getColumnIndex(columnName).let { column ->
        if (column < 0) {
            logError(tag) { "Column '$columnName' is missing in cursor! Returning null..." }
            null
        } else {
            getter(column)
        }
    }

/**
 * Null column names become empty keys, and for duplicate names the last column's value wins.
 */
private fun Cursor.toMap(): Map<String, String> =
    (0 until columnCount).map { column ->
        getColumnName(column).orEmpty() to getString(column)
    }.toMap()
