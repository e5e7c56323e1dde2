/*
 * Wraps a payment submission reply: an audit reference plus a nested DstvPaymentResponse, both
 * null when missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitPayment(
    @JsonProperty("AuditReferenceNumber") var auditReferenceNumber: String? = null,
    @JsonProperty("PaymentResponse") var PaymentResponse: DstvPaymentResponse? = null
)
