/*
 * Holds one notification as mutable string fields: its text and type, an optional image,
 * transaction details, read status, creation date, message language, and promotion and pop-up
 * texts in EN and SW pairs. It implements Notification<NotificationItem> through
 * withUpdatedContent, which copies every field from another item except the id. The id stays this
 * item's own, so an item refreshed from new content keeps its identity. The result is a new
 * instance and this item is left unchanged.
 */
package com.cyvafen.pesa.domain.notifications

/**
 * The id, title, message, readStatus and createdDate fields are non-null and must always be
 * passed. The five fields from messageType to imageType accept null but have no default, so
 * callers must also pass them. The other nullable fields default to an empty string, not null: if
 * they are left out, "" is stored, while an explicit null stays null. Equality and hashCode cover
 * every constructor property, including these vars. Changing any field after the item is placed in
 * a hash-based set or map changes its hash.
 */
data class NotificationItem(
    override var id: String,
    override var title: String,
    override var message: String,
    override var messageType: String?,
    override var messageCategory: String?,
    override var imageUrl: String?,
    override var imageName: String?,
    override var imageType: String?,
    override var senderNumber: String? = "",
    override var receiverNumber: String? = "",
    override var receiverName: String? = "",
    override var transactionId: String? = "",
    override var transactionType: String? = "",
    override var transactionAmount: String? = "",
    override var transactionFee: String? = "",
    override var additionalInfo: String? = "",
    override var readStatus: String,
    override var createdDate: String,
    override var promotionTitleEN: String? = "",
    override var promotionTitleSW: String? = "",
    override var promotionDescEN: String? = "",
    override var promotionDescSW: String? = "",
    override var promotionImageEN: String? = "",
    override var promotionImageSW: String? = "",
    override var promotionNavCancelButtonEN: String? = "",
    override var promotionNavCancelButtonSW: String? = "",
    override var promotionNavSubmitButtonEN: String? = "",
    override var promotionNavSubmitButtonSW: String? = "",
    override var promotionNavTo: String? = "",
    override var promotionPopUpTitleEN: String? = "",
    override var promotionPopUpTitleSW: String? = "",
    override var promotionPopUpDescEN: String? = "",
    override var promotionPopUpDescSW: String? = "",
    override var promotionPopUpNavSubmitButtonEN: String? = "",
    override var promotionPopUpNavSubmitButtonSW: String? = "",
    override var promotionPopUpNavTo: String? = "",
    override var messageLanguage: String? = ""
) : Notification<NotificationItem> {

    // Returns the given content under this item's id.
    override fun withUpdatedContent(content: NotificationItem): NotificationItem {
        // Arguments are positional and almost all are String or String?, so swapping two of them
        // still compiles but puts values in the wrong fields. Keep this order matching the
        // constructor. The result is a separate instance, so assigning to its vars leaves this item
        // unchanged.
        return NotificationItem(
            id,
            content.title,
            content.message,
            content.messageType,
            content.messageCategory,
            content.imageUrl,
            content.imageName,
            content.imageType,
            content.senderNumber,
            content.receiverNumber,
            content.receiverName,
            content.transactionId,
            content.transactionType,
            content.transactionAmount,
            content.transactionFee,
            content.additionalInfo,
            content.readStatus,
            content.createdDate,
            content.promotionTitleEN,
            content.promotionTitleSW,
            content.promotionDescEN,
            content.promotionDescSW,
            content.promotionImageEN,
            content.promotionImageSW,
            content.promotionNavCancelButtonEN,
            content.promotionNavCancelButtonSW,
            content.promotionNavSubmitButtonEN,
            content.promotionNavSubmitButtonSW,
            content.promotionNavTo,
            content.promotionPopUpTitleEN,
            content.promotionPopUpTitleSW,
            content.promotionPopUpDescEN,
            content.promotionPopUpDescSW,
            content.promotionPopUpNavSubmitButtonEN,
            content.promotionPopUpNavSubmitButtonSW,
            content.promotionPopUpNavTo,
            content.messageLanguage
        )
    }

}
