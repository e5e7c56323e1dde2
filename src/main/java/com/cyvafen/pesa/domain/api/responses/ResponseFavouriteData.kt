/*
 * Describes one saved favourite with a nullable string for each JSON property, so a single class
 * carries send-money, bill, merchant, bank, bundle and top-up details and leaves unused ones null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The billerId key is lowercase, unlike the other keys, and some keys feed differently spelled
 * fields, such as SendVoucher into senderVoucher and BankAccountNo into accountNo; only receiver
 * number and receiver name are var, so they alone can be changed after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseFavouriteData(

    @JsonProperty("Id")
    val id: String? = null,

    @JsonProperty("FavoriteName")
    val favouriteName: String? = null,

    @JsonProperty("Msisdn")
    val msisdn: String? = null,

    @JsonProperty("ReceiverMsisdn")
    var receiverMsisdn: String? = null,

    @JsonProperty("ReceiverName")
    var receiverName: String? = null,

    @JsonProperty("SendVoucher")
    val senderVoucher: String? = null,

    @JsonProperty("WithCashOutFee")
    val withCashOutFee: String? = null,

    @JsonProperty("Amount")
    val amount: String? = null,

    @JsonProperty("TransactionDesc")
    val transactionDesc: String? = null,

    @JsonProperty("ReferenceNo")
    val referenceNo: String? = null,

    @JsonProperty("BillerName")
    val billerName: String? = null,

    @JsonProperty("billerId")
    val billerId: String? = null,

    @JsonProperty("MerchantNo")
    val merchantNo: String? = null,

    @JsonProperty("MerchantName")
    val merchantName: String? = null,

    @JsonProperty("BankAccountNo")
    val accountNo: String? = null,

    @JsonProperty("BankId")
    val bankId: String? = null,

    @JsonProperty("BankName")
    val bankName: String? = null,

    @JsonProperty("BundleId")
    val bundleId: String? = null,

    @JsonProperty("BundleName")
    val bundleName: String? = null,

    @JsonProperty("BundleValidity")
    val bundleValidity: String? = null,

    @JsonProperty("BundleDesc")
    val bundleDesc: String? = null,

    @JsonProperty("PaymentMethod")
    val paymentMethod: String? = null

    ) {
    // Shows only name, number and amount, so the other fields never reach log output through this
    // method.
    override fun toString(): String {
        return "${this.type()}" +
                "(favouriteName=$favouriteName,msisdn=$msisdn" +
                " , Amount=$amount)"
    }
}
