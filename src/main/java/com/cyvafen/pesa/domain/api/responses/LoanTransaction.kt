/*
 * Holds one loan entry read from JSON by Jackson. Each of the five fields is a nullable String
 * that defaults to null, so a missing key leaves it null and unknown keys are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoanTransaction(
    @JsonProperty("LoanID")
    val loanID: String? = null,

    @JsonProperty("PrincipalAmount")
    val principalAmount: String? = null,

    @JsonProperty("OutstandingAmount")
    val outstandingAmount: String? = null,

    @JsonProperty("Interest")
    val interest: String? = null,

    @JsonProperty("Date")
    val date: String? = null
)
