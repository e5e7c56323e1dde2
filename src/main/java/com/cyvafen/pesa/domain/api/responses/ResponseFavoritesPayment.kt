/*
 * Holds the payload of a favourites reply: the status plus saved favourites split into six payment
 * categories, each read from its own JSON key into a nullable list object.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Unknown JSON keys are skipped, and a category missing from the JSON stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseFavoritesPayment(

    @JsonProperty("Status")
    val statusCode: String? = null,

    @JsonProperty("SendMoney")
    val sendMoney: ResponseListFavouriteData? = null,

    @JsonProperty("BillPay")
    val billpay: ResponseListFavouriteData? = null,

    @JsonProperty("BankTransfer")
    val bankTransfer: ResponseListFavouriteData? = null,

    @JsonProperty("MerchantPayment")
    val merchantPayment: ResponseListFavouriteData? = null,

    @JsonProperty("Bundle")
    val bundle: ResponseListFavouriteData? = null,

    @JsonProperty("Topup")
    val topup: ResponseListFavouriteData? = null

) {

    /**
     * Prints only the status, not the category lists, after the text from the imported type()
     * extension.
     */
    override fun toString(): String {
        return "${this.type()}" +
                "(Status=$statusCode)"
    }
}
