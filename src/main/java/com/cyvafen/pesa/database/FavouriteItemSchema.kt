/*
 * Describes the favourite_items table as one Schema object: a table name plus a Column for each
 * stored field, pairing the SQL column name with its SQLiteType. Only id is declared as the
 * primary key, and every other field is SQLiteType.TEXT, so numeric values such as amount are
 * stored as text too. columns gathers all twenty-three Column values into one Columns list.
 */
package com.cyvafen.pesa.database

/** Required parameters for favourite items*/
object FavouriteItemSchema : Schema {

    override val tableName: String
        get() = "favourite_items"

    /**
     * favourite_id is the column FavouriteListRepository matches in its lookups and deletes by id.
     */
    val id = Column("favourite_id", SQLiteType.TEXT_NOT_NULL_PRIMARY_KEY)

    val favoriteName = Column("favorite_name", SQLiteType.TEXT)
    /**
     * operation_type is the column FavouriteListRepository filters on when reading or removing
     * favourites by category.
     */
    val operationType = Column("operation_type", SQLiteType.TEXT)
    val msisdn = Column("msisdn", SQLiteType.TEXT)
    val receiverMsisdn = Column("receiver_msisdn", SQLiteType.TEXT)
    val receiverName = Column("receiver_name", SQLiteType.TEXT)
    val sendVoucher = Column("send_voucher", SQLiteType.TEXT)
    val withCashOutFee = Column("cashout_fee", SQLiteType.TEXT)
    val amount = Column("amount", SQLiteType.TEXT)
    val transactionDesc = Column("transaction_desc", SQLiteType.TEXT)
    val referenceNo = Column("reference_no", SQLiteType.TEXT)
    val billerName = Column("biller_name", SQLiteType.TEXT)
    val billerId = Column("biller_id", SQLiteType.TEXT)
    val merchantNo = Column("merchant_no", SQLiteType.TEXT)
    val merchantName = Column("merchant_name", SQLiteType.TEXT)
    val accountNo = Column("account_no", SQLiteType.TEXT)
    val bankName = Column("bank_name", SQLiteType.TEXT)
    val bankId = Column("bank_id", SQLiteType.TEXT)
    val bundleId = Column("bundle_id", SQLiteType.TEXT)
    val bundleName = Column("bundle_name", SQLiteType.TEXT)
    val bundleValidity = Column("bundle_validity", SQLiteType.TEXT)
    val bundleDesc = Column("bundle_desc", SQLiteType.TEXT)
    val paymentMethod = Column("paymentMethod", SQLiteType.TEXT)

    /**
     * The getter builds a new Columns on every read, listing the properties in declaration order
     * with id first.
     */
    override val columns: Columns
        get() = Columns(
            id,
            favoriteName,
            operationType,
            msisdn,
            receiverMsisdn,
            receiverName,
            sendVoucher,
            withCashOutFee,
            amount,transactionDesc,
            referenceNo,
            billerName,
            billerId,
            merchantNo,
            merchantName,
            accountNo,
            bankName,
            bankId,
            bundleId,
            bundleName,
            bundleValidity,
            bundleDesc,
            paymentMethod)
}
