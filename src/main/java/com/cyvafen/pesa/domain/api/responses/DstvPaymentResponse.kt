/*
 * Holds the JSON result of a DSTV payment, with audit reference, error message, status, receipt
 * and transaction numbers, and transaction time, each a nullable string.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DstvPaymentResponse(
    @JsonProperty("AuditReferenceNumber") var auditReferenceNumber: String? = null,
    @JsonProperty("ErrorMessage") var ErrorMessage: String? = null,
    @JsonProperty("Status") var Status: String? = null,
    @JsonProperty("receiptNumber") var receiptNumber: String? = null,
    @JsonProperty("transactionDateTime") var transactionDateTime: String? = null,
    @JsonProperty("transactionNumber") var transactionNumber: String? = null
)
