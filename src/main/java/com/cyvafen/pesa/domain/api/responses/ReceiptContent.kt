/*
 * Groups a receipt's Header, Body and Footer JSON objects into one value, with each parsed into
 * its own nested type.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiptContent (
    @JsonProperty("Header") var receiptHeader: ReceiptHeader? =null,
    @JsonProperty("Body") var receiptBody: ReceiptBody? =null,
    @JsonProperty("Footer") var receiptFooter: ReceiptFooter? =null
    )
