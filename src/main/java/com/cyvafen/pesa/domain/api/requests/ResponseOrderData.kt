/*
 * Maps a reply whose "Details" array becomes the order list and whose "TotalInfo" object becomes a
 * summary; either may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseOrderData (

        @JsonProperty("Details")
        val listofOrders: List<IPOOrderItem>? = null,
        @JsonProperty("TotalInfo")
        val totalOrderInfo: IPOTotalOderInfo? = null,

)
