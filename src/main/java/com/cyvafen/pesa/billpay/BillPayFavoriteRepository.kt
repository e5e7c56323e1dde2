/*
 * Maps bill-pay favorites between BillPayFavoriteItem objects and database rows for the
 * FavoriteRepository base, which gets the table and name column from the overridden properties.
 * Writes encrypt company id, reference number and description with AESUtils and leave name and
 * amount plain. Reads decrypt those three columns, and give null when name or amount is absent.
 */
package com.cyvafen.pesa.billpay

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.database.BillPayFavoriteSchema
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.database.getDouble
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.billpay.BillPayFavoriteItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Each public constructor passes exactly one of the two handles, leaving the other null.
 */
class BillPayFavoriteRepository private constructor(
    database: Database?,
    sqliteDatabase: SQLiteDatabase?
) : FavoriteRepository<BillPayFavoriteItem>(database, sqliteDatabase) {
    constructor(database: Database) : this(database, null)
    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    private val tag = Tag(Layer.DATABASE, this)
    override val TABLE_NAME: String
        get() = BillPayFavoriteSchema.tableName
    override val FAVORITE_NAME: String
        get() = BillPayFavoriteSchema.favoriteName.name

    private val COMPANY_ID = BillPayFavoriteSchema.companyId.name
    private val REFERENCE_NUMBER = BillPayFavoriteSchema.referenceNumber.name
    private val DESCRIPTION = BillPayFavoriteSchema.description.name
    private val AMOUNT = BillPayFavoriteSchema.amount.name

    /**
     * Only the three encrypted columns need decrypting in getFavoriteItemFromCursor.
     */
    override fun toContentValues(favorite: BillPayFavoriteItem) = ContentValues().apply {
        put(FAVORITE_NAME, favorite.name)
        put(COMPANY_ID, AESUtils.encrypt(favorite.companyId))
        put(REFERENCE_NUMBER, AESUtils.encrypt(favorite.referenceNumber))
        put(DESCRIPTION, AESUtils.encrypt(favorite.description))
        put(AMOUNT, favorite.amount)
    }

    override fun getFavoriteItemFromCursor(cursor: Cursor): BillPayFavoriteItem? {
        var companyId: String
        var referenceNumber: String
        var description: String?
        try {
            companyId = AESUtils.decrypt(cursor.getString(tag, COMPANY_ID))
            referenceNumber = AESUtils.decrypt(cursor.getString(tag, REFERENCE_NUMBER))
            description = AESUtils.decrypt(cursor.getString(tag, DESCRIPTION))
        } catch (e: Exception) {
            // Fall back to the stored values as they are when they can't be decrypted
            companyId = cursor.getString(tag, COMPANY_ID)!!
            referenceNumber = cursor.getString(tag, REFERENCE_NUMBER)!!
            description = cursor.getString(tag, DESCRIPTION)
        }
        // These null checks run only after both the decrypt and fallback paths have finished.
        val name = cursor.getString(tag, FAVORITE_NAME) ?: return null
        val amount = cursor.getDouble(tag, AMOUNT) ?: return null
        // A missing description becomes an empty string rather than making the row null.
        return BillPayFavoriteItem(name, companyId, referenceNumber, description ?: "", amount)
    }
}
