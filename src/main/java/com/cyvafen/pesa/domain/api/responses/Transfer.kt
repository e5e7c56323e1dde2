package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model class for a transfer entry
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Transfer(
    @JsonProperty("TransactionID")
    val id: String?,
    @JsonProperty("Amount")
    val amount: Double?,
    @JsonProperty("DateTime")
    val dateTime: String?,
    @JsonProperty("BankID")
    val bankId: String?,
    @JsonProperty("AccountNumber")
    val accountNumber: String? = null
)
