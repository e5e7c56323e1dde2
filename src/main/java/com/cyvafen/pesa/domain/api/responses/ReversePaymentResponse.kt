/*
 * Decodes a payment reversal reply into mutable nullable strings; it extends no response base
 * class, so its error text arrives in ErrorMessage.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Key case is mixed: Status and ErrorMessage are capitalised, while receiptNumber and the keys
 * after it are camelCase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReversePaymentResponse(
    @JsonProperty("AuditReferenceNumber")
    var auditReferenceNumber: String? = null,
    @JsonProperty("Status")
    var Status: String? = null,
    @JsonProperty("ErrorMessage")
    var ErrorMessage: String? = null,
    @JsonProperty("receiptNumber")
    var receiptNumber: String? = null,
    @JsonProperty("transactionDateTime")
    var transactionDateTime: String? = null,
    @JsonProperty("transactionNumber")
    var transactionNumber: String? = null
)
