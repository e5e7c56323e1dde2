/*
 * Stores and reads notifications in one SQLite table, with subclasses supplying the table name and
 * the mapping between a notification and its row. Each operation uses the Database helper when one
 * was given and otherwise the raw SQLiteDatabase. Reads go through the private executeQuery, which
 * fills in the table name and forwards to a shared helper of the same name. Saves go through
 * writeToDatabase, and deletes call delete directly. collectNotifications turns a cursor into
 * items by calling the subclass mapper row by row.
 */
package com.cyvafen.pesa.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.notifications.Notification
import com.cyvafen.pesa.domain.notifications.NotificationSaveResult
import com.cyvafen.pesa.domain.notifications.NotificationsRepository

/**
 * Exactly one handle is expected to be set. When both are null, saves return FAILURE, list reads
 * return empty lists, counts return 0, checkIfNotificationRead returns null and deletes only log
 * an error.
 */
abstract class NotificationRepository<T : Notification<T>> protected constructor(
    private val database: Database?,
    private val sqliteDatabase: SQLiteDatabase?
) : NotificationsRepository<T> {

    /**
     * This public constructor takes only a raw handle, so the helper path is reachable only
     * through the protected constructor from a subclass.
     */
    constructor(sqliteDatabase: SQLiteDatabase): this(null, sqliteDatabase)

    /**
     * Lazy so that the Tag is built on first use, after the subclass has finished constructing.
     */
    private val tag: Tag by lazy {
        Tag(
            Layer.DATABASE,
            this
        )
    }
    protected abstract val TABLE_NAME: String

    protected abstract fun toContentValues(notification: T): ContentValues
    protected abstract fun getNotificationItemFromCursor(
        cursor: Cursor
    ): T

    /**
     * The lambda ignores its argument and reads the captured cursor, so each mapped item reflects
     * whichever row collectValues has moved that same cursor to.
     */
    internal fun collectNotifications(cursor: Cursor): Collection<T>{
        return cursor.collectValues(tag.method("collectNotifications")){ getNotificationItemFromCursor(
            cursor
        ) }
    }

    @Synchronized
    override fun saveNotification(notification: T): NotificationSaveResult {

        val here = tag.method("saveNotification")
        // Starts as FAILURE so that the method still returns FAILURE when no handle is set or the
        // write block never runs.
        var result = NotificationSaveResult.FAILURE

        if(database != null) {
            writeToDatabase(here, database){
                // Inside the block, this is the SQLiteDatabase handed over by writeToDatabase.
                result = saveNotification(this, notification)
            }
        } else if(sqliteDatabase != null) {
            writeToDatabase(here, sqliteDatabase){
                result = saveNotification(this, notification)
            }
        }
        return result
    }

    internal fun saveNotification(db: SQLiteDatabase, notification: T): NotificationSaveResult {
        val cv = toContentValues(notification)

        // With CONFLICT_FAIL, a constraint clash such as a reused id makes the insert return -1
        // instead of replacing the existing row.
        val longId = db.insertWithOnConflict(
            TABLE_NAME, null, cv,
            SQLiteDatabase.CONFLICT_FAIL
        )
        var result: NotificationSaveResult

        if (longId == -1L) {
            result = NotificationSaveResult.FAILURE
            logError(tag.method("saveNotifications")) { "Possible implementation error! Tried to save notification (${notification}}) when title '${notification.id}' is already taken. Is checkIfnotificationExists implemented correctly?" }
        } else {
            result = NotificationSaveResult.SUCCESS
            logDebug(tag.method("saveNotifications")) { "Saved $notification successfully with ID $longId" }
        }
        return result
    }

    @Synchronized
    override fun getNotificationByType(type: String): Collection<T> {
        val here = tag.method("getNotificationByType")

        val query = "SELECT * FROM $TABLE_NAME WHERE message_type=${type.escaped()} ORDER BY datetime(date) DESC"

        Log.d("test", "test query = $query")

        // The type is escaped into the filter text. datetime(date) lets SQLite sort the date
        // column newest first. A null result, which happens when no handle is set, becomes an
        // empty list.
        return executeQuery(
            here,
            whereIn = "message_type=${type.escaped()}",
            orderBy = "datetime(date) DESC"
        ){
            collectNotifications(it)
        } ?: emptyList()
    }

    @Synchronized
    override fun getNotificationByType(type: String, count: Int): Collection<T> {
        val here = tag.method("getNotificationByType")

        val query = "SELECT * FROM $TABLE_NAME WHERE message_type=${type.escaped()} ORDER BY datetime(date) DESC"

        Log.d("test", "test query = $query")

        // The limit rides on the ORDER BY text. For count 5 the clause is "datetime(date) DESC
        // LIMIT 5", so at most the five newest rows come back.
        return executeQuery(
            here,
            whereIn = "message_type=${type.escaped()}",
            orderBy = "datetime(date) DESC LIMIT $count"
        ){
            collectNotifications(it)
        } ?: emptyList()
    }

    @Synchronized
    override fun getNotificationByCategory(type: String): Collection<T> {
        val here = tag.method("getNotificationByCategory")

        val query = "SELECT * FROM $TABLE_NAME WHERE message_category=${type.escaped()} ORDER BY datetime(date) DESC"

        Log.d("test", "test query = $query")

        // Despite the parameter name, the value is matched against message_category.
        return executeQuery(
            here,
            whereIn = "message_category=${type.escaped()}",
            orderBy = "datetime(date) DESC"
        ){
            collectNotifications(it)
        } ?: emptyList()
    }

    @Synchronized
    override fun getAllNotifications(): Collection<T> {
        val here = tag.method("getAllNotification")

        return executeQuery(here){
           collectNotifications(it)
        } ?: emptyList()
    }

    override fun checkIfNotificationRead(name: String): Boolean? {
        val here = tag.method("checkIfNotificationRead")

        // The id is bound as a ? argument instead of being escaped into the text. The result is
        // true when any row with that id has read_status 1.
        return executeQuery(
            here,
            whereIn = "notification_id=? AND read_status=1",
            whereArgs = arrayOf(name)
        ){
            it.count > 0
        }

    }

    override fun getNotificationById(notificationId: String): Collection<T> {
        val here = tag.method("getNotificationById")

        // LIMIT 1 is appended to the filter, so the returned collection holds at most one item.
        return executeQuery(
            here,
            whereIn = "notification_id=${notificationId.escaped()} LIMIT 1"
        ){
            collectNotifications(it)
        } ?: emptyList()

    }

    override fun getNotificationsReadCount(): Int? {
        val here = tag.method("getNotificationsReadCount")

        // Counts rows with read_status 1 by the cursor's row count. It falls back to 0 when no
        // handle is set.
        return executeQuery(
            here,
            whereIn = "read_status=1"
        ){
            it.count
        } ?: 0
    }

    override val allNotificationsCount: Int?
        get() {
        val here = tag.method("getAllNotificationsCount")

        // Selects every row with no filter and uses the cursor's row count as the total. It is 0
        // when no handle is set.
        return executeQuery(
            here
        ){
            it.count
        } ?: 0
    }

    @Synchronized
    override fun remove(notificationToRemove: T) {
        // The helper's writable handle is preferred. Only the helper's handle is closed in the
        // finally block.
        val db = database?.writableDatabase ?: sqliteDatabase
        try {
            db?.delete(
                TABLE_NAME, "notification_id=?",
                arrayOf(notificationToRemove.id)
            )

                ?: logError(tag) { "Failed to retrieve a writable database (although no exception occurred). Removing notification failed\n$notificationToRemove." }
        } finally {
            if (database != null) db?.close()
        }
    }

    @Synchronized
    override fun removeAllNotification() {

        // Passing null as the where clause deletes every row in the table.
        val db = database?.writableDatabase ?: sqliteDatabase
        try {
            if(db != null) {
                db.delete(TABLE_NAME, null, null)
            }
                else{
                logError(tag) { "Failed to retrieve a writable database (although no exception occurred). Removing notification failed\n." }
            }
        } finally {
            if (database != null) db?.close()
        }
    }

    @Synchronized
    override fun updateReadStatus(notificationId: String, readStatus: Int) {
        // Takes the helper's writable handle first and the raw handle second, as remove does.
        val db = database?.writableDatabase ?: sqliteDatabase
        try {
            db?.updateReadStatus(
                notificationId,
                readStatus
            )

        } finally {
            // This closes the handle whichever source it came from, unlike remove and
            // removeAllNotification.
            db?.close()
        }
    }

    @Synchronized
    fun SQLiteDatabase.updateReadStatus(notificationId: String, readStatus: Int) {
        executeQuery(
            this,
            "updateReadStatus",
            "UPDATE $TABLE_NAME SET read_status = $readStatus WHERE notification_id = ${notificationId.escaped()}"
        )
    }

    /**
     * Prefers the helper over the raw handle and passes null as the column list, so every column
     * is selected. It returns null when neither handle is set.
     */
    private fun <R> executeQuery(
        here: Tag,
        columns: Array<String>? = null,
        whereIn: String? = null,
        whereArgs: Array<String>? = null,
        orderBy: String? = null,
        action: (Cursor) -> R
    ): R? {
        if(database != null) {
            return executeQuery(
                here,
                TABLE_NAME,
                null,
                whereIn,
                whereArgs,
                orderBy,
                database,
                action
            )
        }else if(sqliteDatabase != null) {
            return executeQuery(
                here,
                TABLE_NAME,
                null,
                whereIn,
                whereArgs,
                orderBy,
                sqliteDatabase,
                action
            )
        }
        return null
    }

}
