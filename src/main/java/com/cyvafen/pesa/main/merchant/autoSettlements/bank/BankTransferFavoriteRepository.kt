/*
 * Converts bank-transfer favorites to and from database rows for the FavoriteRepository base
 * class. Bank id, account id and description are encrypted with AESUtils on write and decrypted on
 * read, while the favorite name and amount are stored as they are. The table name and the
 * favorite-name column come from BankTransferFavoriteSchema through the two property overrides.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.database.BankTransferFavoriteSchema
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.database.getDouble
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Each public constructor passes exactly one non-null source to this private one.
 */
class BankTransferFavoriteRepository private constructor(database: Database?, sqliteDatabase: SQLiteDatabase?) : FavoriteRepository<BankTransferFavoriteItem>(
    database,
    sqliteDatabase
) {

    constructor(database: Database) : this(database, null)

    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    private val tag = Tag(Layer.DATABASE, this)

    override val TABLE_NAME: String
        get() = BankTransferFavoriteSchema.tableName

    private val BANK_ID = BankTransferFavoriteSchema.bankId.name

    private val ACCOUNT_ID = BankTransferFavoriteSchema.accountId.name

    private val DESCRIPTION = BankTransferFavoriteSchema.description.name

    private val AMOUNT = BankTransferFavoriteSchema.amount.name

    override val FAVORITE_NAME: String
        get() = BankTransferFavoriteSchema.favoriteName.name

    /**
     * Only the three identifying fields are encrypted, so the name and amount columns hold
     * readable values.
     */
    override fun toContentValues(favorite: BankTransferFavoriteItem) = ContentValues().apply {
        put(FAVORITE_NAME, favorite.name)
        put(BANK_ID, AESUtils.encrypt(favorite.bankId))
        put(ACCOUNT_ID, AESUtils.encrypt(favorite.accountId))
        put(DESCRIPTION, AESUtils.encrypt(favorite.description))
        put(AMOUNT, favorite.amount)
    }

    override fun getFavoriteItemFromCursor(cursor: Cursor): BankTransferFavoriteItem? {
        var bankId: String
        var accountId: String
        var description: String

        // If any one decrypt throws, the catch re-reads all three columns raw. A row whose bank id
        // decrypts but whose account id fails therefore gets every field as stored.
        try {
            bankId = AESUtils.decrypt(cursor.getString(tag, BANK_ID))
            accountId = AESUtils.decrypt(cursor.getString(tag, ACCOUNT_ID))
            description = AESUtils.decrypt(cursor.getString(tag, DESCRIPTION)) ?: ""
        } catch (exception: Exception) {
            // Fall back to the stored values when they can't be decrypted
            bankId = cursor.getString(tag, BANK_ID)!!
            // The double-bang makes a null bank or account column throw here. A null name or
            // amount only makes the method return null.
            accountId = cursor.getString(tag, ACCOUNT_ID)!!
            description = cursor.getString(tag, DESCRIPTION) ?: ""
        }

        // When the name or amount column is null, the early return yields null instead of a
        // partially filled item.
        return BankTransferFavoriteItem(
            cursor.getString(tag, FAVORITE_NAME) ?: return null,
            bankId,
            accountId,
            description,
            cursor.getDouble(tag, AMOUNT) ?: return null
        )
    }
}
