/*
 * Carries the request fields for a favourites operation and is serialized by Jackson using the
 * PascalCase key given on each getter. Every property is nullable and defaults to an empty string
 * or zero, so a caller can fill only the fields one operation uses. The custom toString prints a
 * subset of fields with the session token masked.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class FavouritesParameters(
    @get:JsonProperty("SessionToken") var sessionToken: String? = "",
    @get:JsonProperty("OperationType") var operationType: String? = "",
    @get:JsonProperty("FavoriteName") var favouriteName: String? = "",
    @get:JsonProperty("SenderMsisdn") var senderMsisdn: String? = "",
    @get:JsonProperty("ReceiverMsisdn") var receiverMsisdn: String? = "",
    @get:JsonProperty("ReceiverName") var receiverName: String? = "",
    @get:JsonProperty("ReferenceNo") var referenceNumber: String? = "",
    @get:JsonProperty("BillerName") var billerName: String? = "",
    @get:JsonProperty("BillerId") var billerId: String? = "",
    @get:JsonProperty("AccountNo") var accountNo: String? = "",
    @get:JsonProperty("BankName") var bankName: String? = "",
    @get:JsonProperty("BankId") var bankId: String? = "",
    @get:JsonProperty("MerchantNo") var merchantNo: String? = "",
    @get:JsonProperty("MerchantName") var merchantName: String? = "",
    @get:JsonProperty("BundleId") var bundleId: String? = "",
    @get:JsonProperty("BundleName") var bundleName: String? = "",
    @get:JsonProperty("BundleValidity") var bundleValidity: String? = "",
    @get:JsonProperty("BundleDesc") var bundleDesc: String? = "",
    @get:JsonProperty("PaymentMethod") var paymentMethod: String? = "",
    @get:JsonProperty("Amount") var amount: String? = "",
    @get:JsonProperty("TransactionId") var transactionId: String? = "",
    @get:JsonProperty("TransactionDesc") var transactionDesc: String? = "",
    @get:JsonProperty("SendVoucher") var sendVoucher: Int? = 0,
    @get:JsonProperty("WithCashOutFee") var withCashOutFee: Int? = 0,
    @get:JsonProperty("CreatedBy") var createdBy: String? = "",
    @get:JsonProperty("BundlePrice") var bundlePrice: String? = "",
    @get:JsonProperty("GUID") var GUID: String? = ""
) {
    // Replaces the data-class toString and prints only twelve fields; referenceNumber, bundle,
    // merchant, bank id, GUID and the others are left out.
    override fun toString(): String {
        // A non-empty token such as "abc" prints as "***"; a null token prints as "null" and an
        // empty one as an empty string.
        return "FavouritesParameters(" +
                "SessionToken='${if (sessionToken.isNullOrEmpty()) sessionToken else "***"}'}', " +
                "OperationType='$operationType'}', " +
                "FavoriteName='$favouriteName'}', " +
                "SenderMsisdn='$senderMsisdn'}', " +
                "ReceiverMsisdn='$receiverMsisdn'}', " +
                "ReceiverName='$receiverName'}', " +
                "BillerName='$billerName'}', " +
                "AccountNo='$accountNo'}', " +
                "BankName='$bankName'}'," +
                "Amount='$amount'}'," +
                "withCashOutFee='$withCashOutFee'}'," +
                "TransactionDesc='$transactionDesc'})"
    }
}
