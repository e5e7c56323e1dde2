/*
 * Maps bank transfer favourites to and from database rows for the FavoriteRepository superclass.
 * The bank id, account id and description are encrypted with AESUtils on write and decrypted on
 * read, while the favourite name and amount are stored as they are. Column names come from
 * BankTransferFavoriteSchema. The superclass gets either a Database or a raw SQLiteDatabase
 * through the two public constructors.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.database.BankTransferFavoriteSchema
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.database.getDouble
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.bankSettlements.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class BankTransferFavoriteRepository : FavoriteRepository<BankTransferFavoriteItem> {

    /**
     * Tag handed to each cursor read helper to mark these reads as belonging to this repository in
     * the database layer.
     */
    private val tag = Tag(Layer.DATABASE, this)

    constructor(database: Database) : this(database, null)
    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)
    /**
     * Private so that exactly one source is set: each public constructor passes the other one as
     * null.
     */
    private constructor(database: Database?, sqLiteDatabase: SQLiteDatabase?)
            : super(database, sqLiteDatabase)

    private val BANK_ID = BankTransferFavoriteSchema.bankId.name
    private val ACCOUNT_ID = BankTransferFavoriteSchema.accountId.name
    private val DESCRIPTION = BankTransferFavoriteSchema.description.name
    private val AMOUNT = BankTransferFavoriteSchema.amount.name

    override val TABLE_NAME: String
        get() = BankTransferFavoriteSchema.tableName
    override val FAVORITE_NAME: String
        get() = BankTransferFavoriteSchema.favoriteName.name

    override fun toContentValues(favorite: BankTransferFavoriteItem): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(FAVORITE_NAME, favorite.name)
        contentValues.put(BANK_ID, AESUtils.encrypt(favorite.bankId))
        contentValues.put(ACCOUNT_ID, AESUtils.encrypt(favorite.accountId))
        contentValues.put(DESCRIPTION, AESUtils.encrypt(favorite.description))
        // The amount is stored unencrypted, matching the plain getDouble read below.
        contentValues.put(AMOUNT, favorite.amount)
        return contentValues
    }

    override fun getFavoriteItemFromCursor(cursor: Cursor): BankTransferFavoriteItem? {
        var bankId = ""
        var accountId = ""
        var description = ""
        // If any of the three decryptions throws, the catch rereads all three columns raw, so the
        // returned item never mixes decrypted and raw values.
        try {
            bankId = AESUtils.decrypt(cursor.getString(tag, BANK_ID))
            accountId = AESUtils.decrypt(cursor.getString(tag, ACCOUNT_ID))
            description = AESUtils.decrypt(cursor.getString(tag, DESCRIPTION)) ?: ""
        } catch (exception: Exception) {
            // Values stored before encryption was introduced are read as plain text
            bankId = cursor.getString(tag, BANK_ID)!!
            accountId = cursor.getString(tag, ACCOUNT_ID)!!
            description = cursor.getString(tag, DESCRIPTION) ?: ""
        }
        // A row without a name or amount gives null instead of an item, even after the id fields
        // were read.
        val name = cursor.getString(tag, FAVORITE_NAME) ?: return null
        val amount = cursor.getDouble(tag, AMOUNT) ?: return null
        return BankTransferFavoriteItem(
            name,
            bankId,
            accountId,
            description,
            amount
        )
    }
}
