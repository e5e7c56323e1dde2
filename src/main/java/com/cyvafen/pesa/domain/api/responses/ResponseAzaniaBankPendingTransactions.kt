/*
 * Wraps the JSON array under the key transaction as a list of PendingTransData, left null when the
 * key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseAzaniaBankPendingTransactions(
    @JsonProperty("transaction") val transactions: List<PendingTransData>? = null,
)
