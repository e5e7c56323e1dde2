package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model class for a Transaction Pending Case
 */

@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionPendingCase(
    @JsonProperty("EN")
    var EN: String? = null,
    @JsonProperty("SW")
    var SW: String? = null
)
