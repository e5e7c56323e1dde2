/*
 * Describes one pending transaction, with ID, type, date and amount as nullable strings; as a data
 * class it gets value equality and copy.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * transactionDate is the only mutable field, and it is bound to the key in its annotation rather
 * than to its own name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PendingTransData(
    @JsonProperty("transactionId")
    val transactionId: String? = null,
    @JsonProperty("transactionType")
    val transactionType: String? = null,
    @JsonProperty("ttansactionDate")
    var transactionDate: String? = null,
    @JsonProperty("transactionAmount")
    val transactionAmount: String? = null,
)
