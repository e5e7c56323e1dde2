/*
 * Describes a saved favourite transaction. An id, a name and an operation type are always present,
 * and nullable strings hold the recipient, biller, merchant, bank, bundle and payment details. T
 * lets withUpdatedContent return the implementing type itself.
 */
package com.cyvafen.pesa.domain.favouriteList

interface Favourites<T> {
    val id: String
    val favoriteName: String
    val operationType: String
    val msisdn: String?
    val receiverMsisdn:String?
    val receiverName:String?
    val sendVoucher:String?
    val amount: String?
    val transactionId: String?
    val transactionDesc: String?
    val referenceNo: String?
    val billerName: String?
    val billerId: String?
    val merchantNo: String?
    val merchantName: String?
    val accountNo: String?
    val bankName: String?
    val bankId: String?
    val bundleId: String?
    val bundleName: String?
    val bundleValidity: String?
    val bundleDesc: String?
    val paymentMethod: String?
    val withCashOutFee: String?

    fun withUpdatedContent(content: FavouritesItem): T
}
