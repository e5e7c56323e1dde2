/*
 * Holds the JSON body for a favourites update; Jackson writes each value under the key on its
 * getter annotation, such as "FavoriteName" or "GUID". Every property is nullable and defaulted,
 * strings to "" and the two Int flags to 0, so an instance can be built empty and filled in
 * through its setters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("unused")
data class FavouritesUpdateParameters(
    @get:JsonProperty("SessionToken")
    var sessionToken: String? = "",
    @get:JsonProperty("OperationType")
    var operationType: String? = "",
    @get:JsonProperty("Id")
    var id: String? = "",
    @get:JsonProperty("FavoriteName")
    var favouriteName: String? = "",
    @get:JsonProperty("Amount")
    var amount: String? = "",
    @get:JsonProperty("TransactionDesc")
    var transactionDesc: String? = "",
    @get:JsonProperty("GUID")
    var GUID: String? = "",
    @get:JsonProperty("SendVoucher")
    var sendVoucher : Int? = 0,
    @get:JsonProperty("WithCashOutFee")
    var withCashOutFee : Int? = 0
    ) {
    /**
     * Builds the text by hand and leaves out sessionToken, sendVoucher and withCashOutFee, so
     * those values never appear in it.
     */
    override fun toString(): String = ("FavouritesUpdateParameters(" +
            "OperationType='$operationType'}', " +
            "Id='$id'}', " +
            "FavoriteName='$favouriteName'}'," +
            "Amount='$amount'}'," +
            "TransactionDesc='$transactionDesc'}'," +
            "GUID='$GUID'}'" + ")")

}
