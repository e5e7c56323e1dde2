/*
 * Holds one loan's product name and code with its loan, paid and outstanding amounts. The amounts
 * are kept as strings, so callers must parse them before any arithmetic, and each is null when
 * absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * No toString or equals is defined, so instances compare by reference and print in the default
 * class-and-hash form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NivusheLoanDetail(
    @JsonProperty("loanAmount")var loanAmount               : String? = null,
    @JsonProperty("paidAmount") var paidAmount              : String? = null,
    @JsonProperty("productName") var productName            : String? = null,
    @JsonProperty("productCode") var productCode            : String? = null,
    @JsonProperty("outstandingAmount") var outstandingAmount: String? = null
)
