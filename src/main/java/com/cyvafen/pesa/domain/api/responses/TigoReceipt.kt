/*
 * Pairs a screen name with nested receipt content, both nullable, which Jackson fills from JSON
 * while ignoring unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TigoReceipt (

    @JsonProperty("ScreenName")
    var screenName : String? = null,

    @JsonProperty ("ReceiptContent")
    var receiptContent: ReceiptContent? = null

)
