/*
 * Describes one stored notification record: its identity, optional transaction details, the
 * message itself, promotion content in paired EN and SW variants for a main view and a pop-up,
 * image data and a read status. The type parameter lets withUpdatedContent return the concrete
 * implementing type, so a repository typed on that type gets the same type back. Only id,
 * createdDate, message, title and readStatus are non-null.
 */
package com.cyvafen.pesa.domain.notifications

/**
 * T is the concrete notification type. Every field is a String, amounts and dates included; the
 * optional ones may be null.
 */
interface Notification<T> {
    val id: String

    val senderNumber: String?
    val receiverNumber: String?
    val receiverName: String?
    val transactionAmount: String?
    val transactionFee: String?
    val transactionType: String?
    val transactionId: String?
    val createdDate: String

    val message: String

    val title: String
    val imageUrl: String?
    val messageType: String?

    val messageCategory: String?

    val promotionImageEN: String?
    val promotionImageSW: String?
    val promotionTitleEN: String?
    val promotionTitleSW: String?
    val promotionDescEN: String?
    val promotionDescSW: String?
    val promotionNavTo: String?
    val promotionNavSubmitButtonEN: String?
    val promotionNavSubmitButtonSW: String?
    val promotionNavCancelButtonEN: String?
    val promotionNavCancelButtonSW: String?

    val promotionPopUpTitleEN: String?
    val promotionPopUpTitleSW: String?
    val promotionPopUpDescEN: String?
    val promotionPopUpDescSW: String?
    val promotionPopUpNavTo: String?
    val promotionPopUpNavSubmitButtonEN: String?
    val promotionPopUpNavSubmitButtonSW: String?

    val imageType: String?
    val imageName: String?

    val readStatus: String
    val messageLanguage: String?

    val additionalInfo: String?

    fun withUpdatedContent(content: NotificationItem): T
}
