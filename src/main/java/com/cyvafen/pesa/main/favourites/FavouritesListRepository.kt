/*
 * Maps FavouritesItem objects to and from rows of the favourites table for the
 * FavouriteListRepository base class, which can be given either a Database or a raw
 * SQLiteDatabase. Column names are copied once from FavouriteItemSchema into fields.
 * getFavouritesItemFromCursor reads the cursor's current row by those names, and toContentValues
 * writes an item under the same names, so each item field maps to one column in both directions.
 */
package com.cyvafen.pesa.main.favourites

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavouriteItemSchema
import com.cyvafen.pesa.database.FavouriteListRepository
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Database access implementation of [FavouriteListRepository] for [FavouritesItem] data models.
 */
class FavouritesListRepository(database: Database?, sqliteDatabase: SQLiteDatabase?) : FavouriteListRepository<FavouritesItem>(database, sqliteDatabase) {

    /**
     * Passed to every getString call so column reads are tagged as coming from the database layer.
     */
    private val tag = Tag(Layer.DATABASE, this)

    private val favouriteSecretKey: String = "YOUR_FAVOURITE_SECRET_KEY"
    private val favouriteSecretIV: String = "YOUR_FAVOURITE_SECRET_IV"

    /**
     * Read from the schema on each access rather than stored in this class.
     */
    override val TABLE_NAME: String
        get() = FavouriteItemSchema.tableName

    /**
     * Each name field below is used both when reading a column and when writing it. A change to
     * one field therefore changes both directions together. The item's msisdn is stored under the
     * schema's msisdn column, read back here as the sender number.
     */
    private var mFavouriteId = FavouriteItemSchema.id.name
    private var mFavouriteName = FavouriteItemSchema.favoriteName.name
    private var mOperationType = FavouriteItemSchema.operationType.name
    private var mSendVoucher = FavouriteItemSchema.sendVoucher.name
    private var mWithCashOutFee = FavouriteItemSchema.withCashOutFee.name
    private var mTransactionDesc = FavouriteItemSchema.transactionDesc.name
    private var mSenderMsisdn = FavouriteItemSchema.msisdn.name
    private var mReceiverMsisdn = FavouriteItemSchema.receiverMsisdn.name
    private var mReceiverName = FavouriteItemSchema.receiverName.name
    private var mAmount = FavouriteItemSchema.amount.name
    private var mReferenceNo = FavouriteItemSchema.referenceNo.name
    private var mBillerName = FavouriteItemSchema.billerName.name
    private var mBillerId = FavouriteItemSchema.billerId.name
    private var mMerchantNo = FavouriteItemSchema.merchantNo.name
    private var mMerchantName = FavouriteItemSchema.merchantName.name
    private var mAccountNo = FavouriteItemSchema.accountNo.name
    private var mBankName = FavouriteItemSchema.bankName.name
    private var mBankId = FavouriteItemSchema.bankId.name
    private var mBundleId = FavouriteItemSchema.bundleId.name
    private var mBundleName = FavouriteItemSchema.bundleName.name
    private var mBundleValidity = FavouriteItemSchema.bundleValidity.name
    private var mBundleDesc = FavouriteItemSchema.bundleDesc.name
    private var mPaymentMethod = FavouriteItemSchema.paymentMethod.name


    /**
     * Leaves the raw SQLiteDatabase handle null.
     */
    constructor(database: Database) : this(database, null)

    /**
     * Leaves the Database handle null.
     */
    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    /**
     * Reads every mapped column from the cursor's current row, so the caller must have moved the
     * cursor onto a valid row first. The id lookup calls getString twice: once for the null check
     * and once for the value.
     */
    override fun getFavouritesItemFromCursor(cursor: Cursor): FavouritesItem {

        // Falls back to "0" when the id column is null
        val favouriteItemId = (if (getString(cursor, tag, mFavouriteId) != null) getString(cursor, tag, mFavouriteId) else "0")!!
        // Calling toString() on a null result gives the text "null". A row whose favourite name is
        // SQL NULL therefore yields the four-character string "null" here, not an empty value. The
        // same holds for each column read below.
        val favouriteName = getString(cursor, tag, mFavouriteName).toString()
        val operationType = getString(cursor, tag, mOperationType).toString()
        val senderMsisdn = getString(cursor, tag, mSenderMsisdn).toString()
        val receiverMsisdn = getString(cursor, tag, mReceiverMsisdn).toString()
        val receiverName = getString(cursor, tag, mReceiverName).toString()
        val sendVoucher = getString(cursor, tag, mSendVoucher).toString()
        val withCashOutFee = getString(cursor, tag, mWithCashOutFee).toString()
        val transactionDesc = getString(cursor, tag, mTransactionDesc).toString()
        val amount = getString(cursor, tag, mAmount).toString()
        val refNo = getString(cursor, tag, mReferenceNo).toString()
        val billerName = getString(cursor, tag, mBillerName).toString()
        val billerId = getString(cursor, tag, mBillerId).toString()
        val merchantName = getString(cursor, tag, mMerchantName).toString()
        val merchantNo = getString(cursor, tag, mMerchantNo).toString()
        val accountNo = getString(cursor, tag, mAccountNo).toString()
        val bankName = getString(cursor, tag, mBankName).toString()
        val bankId = getString(cursor, tag, mBankId).toString()
        val bundleId = getString(cursor, tag, mBundleId).toString()
        val bundleName = getString(cursor, tag, mBundleName).toString()
        val bundleValidity = getString(cursor, tag, mBundleValidity).toString()
        val bundleDesc = getString(cursor, tag, mBundleDesc).toString()
        val payMethod = getString(cursor, tag, mPaymentMethod).toString()

        // This is a positional call, so argument order must follow FavouritesItem's parameter
        // order, not the read order above. The ninth argument is always an empty string, so that
        // field is never filled from the row. withCashOutFee is read early but passed last.
        return FavouritesItem(favouriteItemId, favouriteName, operationType, senderMsisdn, receiverMsisdn, receiverName,
                sendVoucher, amount, "", transactionDesc, refNo, billerName,
                billerId, merchantNo, merchantName, accountNo, bankName, bankId, bundleId, bundleName, bundleValidity, bundleDesc,
                payMethod, withCashOutFee)
    }

    /**
     * Builds the column-to-value map for writing one item, including its id, so every mapped
     * column is set on each write.
     */
    override fun toContentValues(favouriteItem: FavouritesItem): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(mFavouriteId, favouriteItem.id)
        contentValues.put(mFavouriteName, favouriteItem.favoriteName)
        contentValues.put(mOperationType, favouriteItem.operationType)
        contentValues.put(mSendVoucher, favouriteItem.sendVoucher)
        contentValues.put(mWithCashOutFee, favouriteItem.withCashOutFee)
        contentValues.put(mTransactionDesc, favouriteItem.transactionDesc)
        contentValues.put(mSenderMsisdn, favouriteItem.msisdn)
        contentValues.put(mReceiverMsisdn, favouriteItem.receiverMsisdn)
        contentValues.put(mReceiverName, favouriteItem.receiverName)
        // A null amount is stored as "0.0". Any other field that is null goes in as SQL NULL and
        // reads back as "null" through getFavouritesItemFromCursor.
        contentValues.put(mAmount, favouriteItem.amount ?: "0.0")
        contentValues.put(mReferenceNo, favouriteItem.referenceNo)
        contentValues.put(mBillerName, favouriteItem.billerName)
        contentValues.put(mBillerId, favouriteItem.billerId)
        contentValues.put(mMerchantNo, favouriteItem.merchantNo)
        contentValues.put(mMerchantName, favouriteItem.merchantName)
        contentValues.put(mAccountNo, favouriteItem.accountNo)
        contentValues.put(mBankName, favouriteItem.bankName)
        contentValues.put(mBankId, favouriteItem.bankId)
        contentValues.put(mBundleId ,favouriteItem.bundleId)
        contentValues.put(mBundleName ,favouriteItem.bundleName)
        contentValues.put(mBundleValidity ,favouriteItem.bundleValidity)
        contentValues.put(mBundleDesc ,favouriteItem.bundleDesc)
        contentValues.put(mPaymentMethod, favouriteItem.paymentMethod)

        return contentValues
    }

}
