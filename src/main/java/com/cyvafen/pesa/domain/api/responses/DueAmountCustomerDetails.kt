/*
 * Holds a customer's due-amount details from JSON: audit reference, currency, due amount and due
 * date, and the amount and code in a default currency, all kept as unparsed strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DueAmountCustomerDetails(
    @JsonProperty("AuditReferenceNumber") var auditReferenceNumber: String? = null,
    @JsonProperty("currency") var currency: String? = null,
    @JsonProperty("defaultCurrencyDueAmount") var defaultCurrencyDueAmount: String? = null,
    @JsonProperty("defaultCuurencyCode") var defaultCuurencyCode: String? = null,
    @JsonProperty("dueAmount") var dueAmount: String? = null,
    @JsonProperty("dueDate") var dueDate: String? = null
)
