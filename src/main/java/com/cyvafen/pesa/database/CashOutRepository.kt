/*
 * Counts cash-out uses per MSISDN in the local table defined by CashOutSchema, and returns numbers
 * from most to least used. Recording runs insert-if-absent and then an increment inside a
 * writeToDatabase block. Reading is a single ordered query. Both public methods are synchronized
 * on the repository instance, so a record and a read on the same instance never overlap.
 */
package com.cyvafen.pesa.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug

/**
 * Interface to a local SQLite database containing recorded cashout transaction
 * usages for individual mobile numbers, so that they can be ordered from the
 * most often used to least often used mobile number.
 */
class CashOutRepository(
        context: Context,
        private val database: Database = Database(context)
): com.cyvafen.pesa.domain.transfers.cashout.CashOutRepository {
    private val tag = Tag(Layer.DATABASE, this)

    @Synchronized override fun recordCashOutFor(msisdn: String) {
        val tag = tag.method("recordCashOutFor")
        logDebug(tag) { "About to bump up the number of recorded usages for MSISDN '$msisdn' in the database" }
        writeToDatabase(tag, database) {
            increaseUsagesFor(this, msisdn)
        }
    }

    @Synchronized override fun getMostOftenUsedMsisdns(limit: Int): List<String> {
        // Zero is rejected as well as negatives, with IllegalArgumentException.
        require(limit > 0) {
            "limit must not be a negative number (was $limit)"
        }
        val tag = tag.method("getMostOftenUsedMsisdns")
        return executeQuery(
                tag = tag,
                tableName = TABLE_NAME,
                columns = arrayOf(MSISDN),
                orderBy = "$RECORDED_USAGES DESC LIMIT $limit",
                database = database
        ) { cursor ->
            cursor.collectValues(tag) { cursor.getString(tag, MSISDN) }
        } ?: emptyList()
    }

    private fun increaseUsagesFor(db: SQLiteDatabase, msisdn: String) {
        // The update only changes an existing row, so the insert must come first; a new number
        // goes from 0 to 1.
        insertIfNotPresentYet(db, msisdn)
        updateRecordedUsagesByOne(db, msisdn)
    }

    private fun insertIfNotPresentYet(db: SQLiteDatabase, msisdn: String) {
        db.insertWithOnConflict(
                TABLE_NAME,
                null,
                ContentValues().apply {
                    put(MSISDN, msisdn)
                    put(RECORDED_USAGES, 0)
                },
                SQLiteDatabase.CONFLICT_IGNORE
        )
    }

    private fun updateRecordedUsagesByOne(db: SQLiteDatabase, msisdn: String) {
        val statement = """
            UPDATE $TABLE_NAME SET $RECORDED_USAGES = $RECORDED_USAGES + 1 WHERE $MSISDN = ${msisdn.escaped()}
        """.trimIndent()
        db.executeQuery(db, "increaseUsagesFor", statement)
    }

    private val TABLE_NAME = CashOutSchema.tableName
    private val MSISDN = CashOutSchema.msisdnColumn.name
    private val RECORDED_USAGES = CashOutSchema.recordedUsagesColumn.name
}
