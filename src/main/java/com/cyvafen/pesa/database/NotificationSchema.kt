/*
 * Defines the SQLite table that stores received notifications. Each property pairs a column name
 * with a SQLiteType. `columns` gathers every property into one Columns value, and code working
 * through the Schema interface reads that value together with `tableName`. Transaction details and
 * the two-language promotion and pop-up texts all share one row per notification id.
 */
package com.cyvafen.pesa.database

object NotificationSchema : Schema
{
    // This is the one key column. Its type text makes it non-null, primary and unique, so a
    // notification id can occupy only one row.
    val id                          = Column("notification_id", SQLiteType.TEXT_NOT_NULL_PRIMARY_KEY)
    val title                       = Column("title", SQLiteType.TEXT)
    val message                     = Column("message", SQLiteType.TEXT)
    val messageType                 = Column("message_type", SQLiteType.TEXT)
    val messageCategory             = Column("message_category", SQLiteType.TEXT)
    val imageUrl                    = Column("image_url", SQLiteType.TEXT)
    val imageName                   = Column("image_name", SQLiteType.TEXT)
    val imageType                   = Column("image_type", SQLiteType.TEXT)
    // The property names say "Number" but the stored column names use "msisdn". Queries must use
    // the column name.
    val senderNumber                = Column("sender_msisdn", SQLiteType.TEXT)
    val receiverNumber              = Column("receiver_msisdn", SQLiteType.TEXT)
    val receiverName                = Column("receiver_name", SQLiteType.TEXT)
    val transactionId               = Column("transaction_id", SQLiteType.TEXT)
    val transactionType             = Column("transaction_type", SQLiteType.TEXT)
    // Amount and fee are stored as TEXT, like every other column here except readStatus, so any
    // numeric handling happens outside SQL.
    val transactionAmount           = Column("transaction_amount", SQLiteType.TEXT)
    val transactionFee              = Column("transaction_fee", SQLiteType.TEXT)
    val additionalInfo              = Column("additional_info", SQLiteType.TEXT)

    // read_status is the only INTEGER column in the table.
    val readStatus                  = Column("read_status", SQLiteType.INTEGER)
    // The property is createdDate, but the column in the table is named plain "date".
    val createdDate                 = Column("date", SQLiteType.TEXT)

    // Promotion texts and images come in EN/SW pairs. promotionNavTo, below, is a single column
    // shared by both languages.
    val promotionTitleEN            = Column("promotion_title_en", SQLiteType.TEXT)
    val promotionTitleSW            = Column("promotion_title_sw", SQLiteType.TEXT)
    val promotionDescEN             = Column("promotion_desc_en", SQLiteType.TEXT)
    val promotionDescSW             = Column("promotion_desc_sw", SQLiteType.TEXT)
    val promotionImageEN            = Column("promotion_image_en", SQLiteType.TEXT)
    val promotionImageSW            = Column("promotion_image_sw", SQLiteType.TEXT)
    // Unlike their neighbours, the cancel-button column names have no "promotion_" prefix.
    val promotionCancelButtonEN     = Column("cancel_btn_en", SQLiteType.TEXT)
    val promotionCancelButtonSW     = Column("cancel_btn_sw", SQLiteType.TEXT)
    val promotionNavButtonEN        = Column("promotion_nav_btn_en", SQLiteType.TEXT)
    val promotionNavButtonSW        = Column("promotion_nav_btn_sw", SQLiteType.TEXT)
    val promotionNavTo              = Column("promotion_nav_to", SQLiteType.TEXT)

    val promotionPopUpTitleEN       = Column("promotion_popup_title_en", SQLiteType.TEXT)
    val promotionPopUpTitleSW       = Column("promotion_popup_title_sw", SQLiteType.TEXT)
    val promotionPopUpDescEN        = Column("promotion_popup_desc_en", SQLiteType.TEXT)
    val promotionPopUpDescSW        = Column("promotion_popup_desc_sw", SQLiteType.TEXT)
    val promotionPopUpNavButtonEN   = Column("promotion_popup_nav_btn_en", SQLiteType.TEXT)
    val promotionPopUpNavButtonSW   = Column("promotion_popup_nav_btn_sw", SQLiteType.TEXT)
    val promotionPopUpNavTo         = Column("promotion_popup_nav_to", SQLiteType.TEXT)

    override val tableName: String get() = "fcm_notification_new"
    // A new Columns(...) call runs every time this is read. It lists all 36 properties above
    // exactly once, so a column added above must also be added here or it is left out.
    override val columns: Columns get() = Columns(
            id, title, message, messageType, messageCategory, imageUrl, imageName, imageType, senderNumber,
            receiverNumber, receiverName, transactionId, transactionType, transactionAmount, transactionFee,
            additionalInfo, readStatus, createdDate, promotionTitleEN, promotionTitleSW, promotionDescEN,
            promotionDescSW, promotionImageEN, promotionImageSW, promotionCancelButtonEN, promotionCancelButtonSW,
            promotionNavButtonEN, promotionNavButtonSW, promotionNavTo, promotionPopUpTitleEN, promotionPopUpTitleSW,
            promotionPopUpDescEN, promotionPopUpDescSW, promotionPopUpNavButtonEN, promotionPopUpNavButtonSW,
            promotionPopUpNavTo)
}
