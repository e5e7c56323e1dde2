/*
 * Converts notification records between NotificationItem objects and rows of the notification
 * table. The message text is encrypted with AESUtils on the way in and decrypted on the way out.
 * Each private field holds a column name taken from NotificationSchema. toContentValues and
 * getNotificationItemFromCursor key every value by these same fields, so both directions follow
 * the schema's names. The NotificationRepository superclass receives either a Database or an
 * SQLiteDatabase through the constructors, and the table it works on is the one named by
 * TABLE_NAME.
 */
package com.cyvafen.pesa.main.notifications

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.NotificationRepository
import com.cyvafen.pesa.database.NotificationSchema
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.notifications.NotificationItem

class FCMNotificationRepository : NotificationRepository<NotificationItem> {
    /**
     * Logging tag for the DATABASE layer; it is passed to every cursor read in
     * getNotificationItemFromCursor.
     */
    private val tag = Tag(Layer.DATABASE, this)
    /**
     * Overrides the superclass's table name with the one declared in NotificationSchema.
     */
    override val TABLE_NAME = NotificationSchema.tableName
    /**
     * Column names copied from NotificationSchema. Each is the key for one NotificationItem
     * property in both toContentValues and getNotificationItemFromCursor, so a column renamed in
     * the schema reaches both directions without further edits here.
     */
    private var mNotificationId = NotificationSchema.id.name
    private var mTitle = NotificationSchema.title.name
    private var mMessage = NotificationSchema.message.name
    private var mImageName = NotificationSchema.imageName.name
    private var mImageType = NotificationSchema.imageType.name

    private var mMessageType = NotificationSchema.messageType.name
    private var mMessageCategory = NotificationSchema.messageCategory.name
    private var mImageUrl = NotificationSchema.imageUrl.name
    private var mSenderNumber = NotificationSchema.senderNumber.name
    private var mReceiverNumber = NotificationSchema.receiverNumber.name
    private var mTransactionId = NotificationSchema.transactionId.name
    private var mTransactionType = NotificationSchema.transactionType.name

    private var mTransactionAmount = NotificationSchema.transactionAmount.name
    private var mTransactionFee = NotificationSchema.transactionFee.name
    private var mAdditionalInfo = NotificationSchema.additionalInfo.name
    private var mReadStatus = NotificationSchema.readStatus.name

    private var mCreatedDate = NotificationSchema.createdDate.name
    private var mReceiverName = NotificationSchema.receiverName.name

    /**
     * Bilingual promotion columns: each EN column has an SW twin, and NotificationFragment shows
     * one of the pair depending on the stored language.
     */
    private var mPromotionTitleEN = NotificationSchema.promotionTitleEN.name
    private var mPromotionTitleSW = NotificationSchema.promotionTitleSW.name
    private var mPromotionDescEN = NotificationSchema.promotionDescEN.name
    private var mPromotionDescSW = NotificationSchema.promotionDescSW.name

    private var mPromotionImageEN = NotificationSchema.promotionImageEN.name
    private var mPromotionImageSW = NotificationSchema.promotionImageSW.name

    /**
     * The submit-button fields map to the promotionNavButtonEN and promotionNavButtonSW schema
     * columns, whose names differ from the field names.
     */
    private var mPromotionNavCancelButtonEN = NotificationSchema.promotionCancelButtonEN.name
    private var mPromotionNavCancelButtonSW = NotificationSchema.promotionCancelButtonSW.name
    private var mPromotionNavSubmitButtonEN = NotificationSchema.promotionNavButtonEN.name
    private var mPromotionNavSubmitButtonSW = NotificationSchema.promotionNavButtonSW.name
    private var mPromotionNavTO = NotificationSchema.promotionNavTo.name

    //Popup promotions

    private var mPromotionPopUpTitleEN = NotificationSchema.promotionPopUpTitleEN.name
    private var mPromotionPopUpTitleSW = NotificationSchema.promotionPopUpTitleSW.name

    private var mPromotionPopUpDescEN = NotificationSchema.promotionPopUpDescEN.name
    private var mPromotionPopUpDescSW = NotificationSchema.promotionPopUpDescSW.name

    private var mPromotionPopUpNavSubmitButtonEN = NotificationSchema.promotionPopUpNavButtonEN.name
    private var mPromotionPopUpNavSubmitButtonSW = NotificationSchema.promotionPopUpNavButtonSW.name
    private var mPromotionPopUpNavTO = NotificationSchema.promotionPopUpNavTo.name

    /**
     * The primary constructor hands both handles to the superclass. The two single-argument
     * constructors below pass null for the other handle, so only one handle is set when either of
     * them is used.
     */
    constructor(database: Database?, sqliteDatabase: SQLiteDatabase?) : super(database, sqliteDatabase)
    constructor(database: Database) : this(database, null)
    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    /**
     * Builds the column values for one NotificationItem. Only the message passes through
     * AESUtils.encrypt. Every other property, including the sender and receiver numbers and the
     * transaction amount and fee, is put exactly as given.
     */
    override fun toContentValues(notification: NotificationItem): ContentValues {
        val values = ContentValues()
        values.put(mNotificationId, notification.id)
        values.put(mTitle, notification.title)
        // getNotificationItemFromCursor passes this column through AESUtils.decrypt on every read,
        // so each row written to the table needs its message encrypted here first.
        values.put(mMessage, AESUtils.encrypt(notification.message))
        values.put(mImageName, notification.imageName)
        values.put(mImageType, notification.imageType)
        values.put(mImageUrl, notification.imageUrl)
        values.put(mMessageType, notification.messageType)
        values.put(mMessageCategory, notification.messageCategory)
        values.put(mSenderNumber, notification.senderNumber)
        values.put(mReceiverNumber, notification.receiverNumber)
        values.put(mReceiverName, notification.receiverName)
        values.put(mTransactionId, notification.transactionId)
        values.put(mTransactionType, notification.transactionType)
        values.put(mTransactionAmount, notification.transactionAmount)
        values.put(mTransactionFee, notification.transactionFee)
        values.put(mAdditionalInfo, notification.additionalInfo)
        values.put(mReadStatus, notification.readStatus)
        values.put(mCreatedDate, notification.createdDate)

        values.put(mPromotionTitleEN, notification.promotionTitleEN)
        values.put(mPromotionTitleSW, notification.promotionTitleSW)
        values.put(mPromotionDescEN, notification.promotionDescEN)
        values.put(mPromotionDescSW, notification.promotionDescSW)
        values.put(mPromotionImageEN, notification.promotionImageEN)
        values.put(mPromotionImageSW, notification.promotionImageSW)
        values.put(mPromotionNavCancelButtonEN, notification.promotionNavCancelButtonEN)
        values.put(mPromotionNavCancelButtonSW, notification.promotionNavCancelButtonSW)
        values.put(mPromotionNavSubmitButtonEN, notification.promotionNavSubmitButtonEN)
        values.put(mPromotionNavSubmitButtonSW, notification.promotionNavSubmitButtonSW)
        values.put(mPromotionNavTO, notification.promotionNavTo)


        // Pop-up promotion columns; unlike the navigation group above, there is no pop-up
        // cancel-button column.
        values.put(mPromotionPopUpTitleEN, notification.promotionPopUpTitleEN)
        values.put(mPromotionPopUpTitleSW, notification.promotionPopUpTitleSW)
        values.put(mPromotionPopUpDescEN, notification.promotionPopUpDescEN)
        values.put(mPromotionPopUpDescSW, notification.promotionPopUpDescSW)
        values.put(mPromotionPopUpNavSubmitButtonEN, notification.promotionPopUpNavSubmitButtonEN)
        values.put(mPromotionPopUpNavSubmitButtonSW, notification.promotionPopUpNavSubmitButtonSW)
        values.put(mPromotionPopUpNavTO, notification.promotionPopUpNavTo)

        return values
    }

    /**
     * Rebuilds a NotificationItem from the row the cursor is currently on. The id falls back to
     * "0" when its column is null. Every other column except the message goes through
     * String?.toString(), so a null column arrives as the text "null" rather than as null or an
     * empty string.
     */
    override fun getNotificationItemFromCursor(cursor: Cursor): NotificationItem {
        val notificationId = if (cursor.getString(tag, mNotificationId) != null) cursor.getString(tag, mNotificationId)!! else "0"
        val title = cursor.getString(tag, mTitle).toString()
        // The message is decrypted rather than stringified, mirroring the encrypt call in
        // toContentValues.
        val message = AESUtils.decrypt(cursor.getString(tag, mMessage))
        val imageName = cursor.getString(tag, mImageName).toString()
        val imageType = cursor.getString(tag, mImageType).toString()
        val messageType = cursor.getString(tag, mMessageType).toString()
        val messageCategory = cursor.getString(tag, mMessageCategory).toString()
        val imageUrl = cursor.getString(tag, mImageUrl).toString()
        val senderNumber = cursor.getString(tag, mSenderNumber).toString()
        val receiverNumber = cursor.getString(tag, mReceiverNumber).toString()

        val receiverName = cursor.getString(tag, mReceiverName).toString()
        val transactionId = cursor.getString(tag, mTransactionId).toString()
        val transactionType = cursor.getString(tag, mTransactionType).toString()
        val transactionAmount = cursor.getString(tag, mTransactionAmount).toString()
        val transactionFee = cursor.getString(tag, mTransactionFee).toString()
        val additionalInfo = cursor.getString(tag, mAdditionalInfo).toString()
        val readStatus = cursor.getString(tag, mReadStatus).toString()
        val createdDate = cursor.getString(tag, mCreatedDate).toString()

        val promotionTitleEN = cursor.getString(tag, mPromotionTitleEN).toString()
        val promotionTitleSW = cursor.getString(tag, mPromotionTitleSW).toString()

        val promotionDescEN = cursor.getString(tag, mPromotionDescEN).toString()
        val promotionDescSW = cursor.getString(tag, mPromotionDescSW).toString()

        val promotionImageEN = cursor.getString(tag, mPromotionImageEN).toString()
        val promotionImageSW = cursor.getString(tag, mPromotionImageSW).toString()

        val promotionNavCancelButtonEN = cursor.getString(tag, mPromotionNavCancelButtonEN).toString()
        val promotionNavCancelButtonSW = cursor.getString(tag, mPromotionNavCancelButtonSW).toString()

        val promotionNavSubmitButtonEN = cursor.getString(tag, mPromotionNavSubmitButtonEN).toString()
        val promotionNavSubmitButtonSW = cursor.getString(tag, mPromotionNavSubmitButtonSW).toString()

        val promotionNavTO = cursor.getString(tag, mPromotionNavTO).toString()

        val promotionPopUpTitleEN = cursor.getString(tag, mPromotionPopUpTitleEN).toString()
        val promotionPopUpTitleSW = cursor.getString(tag, mPromotionPopUpTitleSW).toString()

        val promotionPopUpDescEN = cursor.getString(tag, mPromotionPopUpDescEN).toString()
        val promotionPopUpDescSW = cursor.getString(tag, mPromotionPopUpDescSW).toString()

        val promotionPopUpNavSubmitButtonEN = cursor.getString(tag, mPromotionPopUpNavSubmitButtonEN).toString()
        val promotionPopUpNavSubmitButtonSW = cursor.getString(tag, mPromotionPopUpNavSubmitButtonSW).toString()

        val promotionNavPopUpTO = cursor.getString(tag, mPromotionPopUpNavTO).toString()


        // Arguments are positional, so their order must follow NotificationItem's constructor, and
        // that order differs from the order the columns are read above. messageType and
        // messageCategory come right after message, and imageUrl precedes imageName and imageType.
        // Swapping two String arguments would still compile but would put values into the wrong
        // properties.
        return NotificationItem(
                notificationId,title,message,messageType, messageCategory, imageUrl, imageName, imageType,
                senderNumber, receiverNumber,receiverName, transactionId, transactionType, transactionAmount,
                transactionFee, additionalInfo, readStatus,createdDate,

                promotionTitleEN,promotionTitleSW,promotionDescEN,promotionDescSW,

                promotionImageEN,promotionImageSW,

                promotionNavCancelButtonEN,promotionNavCancelButtonSW,
                promotionNavSubmitButtonEN,promotionNavSubmitButtonSW,promotionNavTO,

                promotionPopUpTitleEN,promotionPopUpTitleSW,
                promotionPopUpDescEN,promotionPopUpDescSW,
                promotionPopUpNavSubmitButtonEN,promotionPopUpNavSubmitButtonSW,promotionNavPopUpTO
        )
    }
}
