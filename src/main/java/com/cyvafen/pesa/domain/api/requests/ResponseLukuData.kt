/*
 * Holds a transaction ID, amount and date from a JSON reply as nullable strings, so the amount and
 * date need parsing before arithmetic or comparison.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseLukuData (
        @JsonProperty("MFSTransactionID")
        val MFSTransactionID: String? = null,
        @JsonProperty("Amount")
        val Amount: String? = null,
        @JsonProperty("TransactionDate")
        val TransactionDate: String? = null,
)
