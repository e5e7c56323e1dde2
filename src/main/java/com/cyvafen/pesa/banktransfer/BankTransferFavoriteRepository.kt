/*
 * Converts BankTransferFavoriteItem to and from rows of the bank transfer favorites table for the
 * shared FavoriteRepository base, which gets the table and name column from the overridden
 * properties. When writing, bank id, account id and description go through AESUtils.encrypt, while
 * the name and amount are stored as given. When reading, those three go through AESUtils.decrypt,
 * and the raw column values are used if that throws. Each public constructor gives the base either
 * a Database or an SQLiteDatabase, with the other left null.
 */
package com.cyvafen.pesa.banktransfer

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.database.BankTransferFavoriteSchema
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.database.getDouble
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class BankTransferFavoriteRepository private constructor (
    database: Database?,
    sqliteDatabase: SQLiteDatabase?
) : FavoriteRepository<BankTransferFavoriteItem>(database, sqliteDatabase) {

    /**
     * The tag is passed to each cursor helper and marks calls as coming from the DATABASE layer.
     */
    private val tag = Tag(Layer.DATABASE, this)

    /**
     * Column names are taken from the schema once per instance and are shared by the write and
     * read paths.
     */
    private val BANK_ID = BankTransferFavoriteSchema.bankId.name
    private val ACCOUNT_ID = BankTransferFavoriteSchema.accountId.name
    private val DESCRIPTION = BankTransferFavoriteSchema.description.name
    private val AMOUNT = BankTransferFavoriteSchema.amount.name

    /**
     * The two public constructors each fill exactly one of the two handles that the private
     * constructor forwards to the base.
     */
    constructor(database: Database): this(database, null)

    constructor(sqliteDatabase: SQLiteDatabase): this(null, sqliteDatabase)

    override val TABLE_NAME: String
        get() = BankTransferFavoriteSchema.tableName

    override val FAVORITE_NAME: String
        get() = BankTransferFavoriteSchema.favoriteName.name

    override fun toContentValues(favorite: BankTransferFavoriteItem): ContentValues {
        val contentValues = ContentValues()

        contentValues.put(FAVORITE_NAME, favorite.name)
        // The three text fields are encrypted separately, and each must be decrypted the same way
        // when read back.
        contentValues.put(BANK_ID, AESUtils.encrypt(favorite.bankId))
        contentValues.put(ACCOUNT_ID, AESUtils.encrypt(favorite.accountId))
        contentValues.put(DESCRIPTION, AESUtils.encrypt(favorite.description))
        // Amount is stored without encryption, so the read side takes it directly as a double.
        contentValues.put(AMOUNT, favorite.amount)

        return contentValues
    }

    override fun getFavoriteItemFromCursor(cursor: Cursor): BankTransferFavoriteItem? {
        var bankId: String
        var accountId: String
        var description: String
        // All three decrypts share one try, so if any of them throws, including the description,
        // all three are read again as raw values, even ones that decrypted.
        try {
            bankId = AESUtils.decrypt(cursor.getString(tag, BANK_ID))
            accountId = AESUtils.decrypt(cursor.getString(tag, ACCOUNT_ID))
            description = AESUtils.decrypt(cursor.getString(tag, DESCRIPTION)) ?: ""
        } catch (exception: Exception) {
            // Fall back to the raw stored values when decryption fails
            bankId = cursor.getString(tag, BANK_ID)!!
            // Both raw ids are force-unwrapped, so a null column throws NullPointerException out
            // of this method, outside the catch.
            accountId = cursor.getString(tag, ACCOUNT_ID)!!
            description = cursor.getString(tag, DESCRIPTION) ?: ""
        }
        // A null name or amount returns null for the row, but only after the id columns have been
        // read and decrypted.
        val favoriteName = cursor.getString(tag, FAVORITE_NAME) ?: return null
        val amount = cursor.getDouble(tag, AMOUNT) ?: return null

        return BankTransferFavoriteItem(
            favoriteName,
            bankId,
            accountId,
            description,
            amount)
    }
}
