/*
 * Describes one virtual card transaction line as received from the API.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Amount and transactionDate are kept as strings, so any numeric or date handling has to be done
 * by the code that reads them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VirtualCardTransactionItem(
    @JsonProperty("CardNumber")
    val cardNumber: String? = null,
    @JsonProperty("MerchantName")
    val merchantName: String? = null,
    @JsonProperty("Amount")
    val amount: String? = null,
    @JsonProperty("TransactionDate")
    val transactionDate: String? = null

)
