/*
 * Implements Favourites as a mutable data class in which every field has a default, so a favourite
 * can be built from only the fields its operation type uses. withUpdatedContent makes a new item
 * that keeps this item's id and takes every other field from the given content, so an existing
 * favourite can be edited without changing its identity.
 */
package com.cyvafen.pesa.domain.favouriteList

/**
 * Optional fields default to an empty string rather than null, except sendVoucher and
 * withCashOutFee, which default to "0".
 */
data class FavouritesItem(
    override var id: String = "",
    override var favoriteName:String = "",
    override var operationType: String = "",
    override var msisdn: String? = "",
    override var receiverMsisdn:String? = "",
    override var receiverName:String? = "",
    override var sendVoucher:String? = "0",
    override var amount: String? = "",
    override var transactionId: String? = "",
    override var transactionDesc: String? = "",
    override var referenceNo: String? = "",
    override var billerName: String? = "",
    override var billerId: String? = "",
    override var merchantNo: String? = "",
    override var merchantName: String? = "",
    override var accountNo: String? = "",
    override var bankName: String? = "",
    override var bankId: String? = "",
    override var bundleId: String? = "",
    override var bundleName: String? = "",
    override var bundleValidity: String? = "",
    override var bundleDesc: String? = "",
    override var paymentMethod: String? = "",
    override var withCashOutFee: String? = "0",
) : Favourites<FavouritesItem> {

    /**
     * Returns a new instance and modifies neither this item nor content. The id of content is
     * ignored.
     */
    override fun withUpdatedContent(content: FavouritesItem): FavouritesItem {
        // Every field is listed here by name, so a field added to the class must also be added
        // here, or the result gets that field's default.
        return FavouritesItem(
            id = this.id,
            favoriteName = content.favoriteName,
            operationType = content.operationType,
            msisdn = content.msisdn,
            receiverMsisdn = content.receiverMsisdn,
            receiverName = content.receiverName,
            sendVoucher = content.sendVoucher,
            amount = content.amount,
            transactionId = content.transactionId,
            transactionDesc = content.transactionDesc,
            referenceNo = content.referenceNo,
            billerName = content.billerName,
            billerId = content.billerId,
            merchantNo = content.merchantNo,
            merchantName = content.merchantName,
            accountNo = content.accountNo,
            bankName = content.bankName,
            bankId = content.bankId,
            bundleId = content.bundleId,
            bundleName = content.bundleName,
            bundleValidity = content.bundleValidity,
            bundleDesc = content.bundleDesc,
            paymentMethod = content.paymentMethod,
            withCashOutFee = content.withCashOutFee,
        )
    }
}
