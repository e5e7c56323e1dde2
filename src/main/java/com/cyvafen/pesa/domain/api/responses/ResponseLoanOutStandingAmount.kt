/*
 * Maps an outstanding-loan reply: outstanding amount, limit balance, active loans and loan
 * eligibility as nullable strings, plus status and message, with the error fields passed to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * No numeric or boolean types are used here, so callers must parse the amounts and the eligibility
 * flag themselves; unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseLoanOutStandingAmount(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("OutstandingAmount") val outstandingAmount: String? = null,
    @JsonProperty("LimitBalance") val limitBalance: String? = null,
    @JsonProperty("ActiveLoans") val activeLoans: String? = null,
    @JsonProperty("LoanEligibility") val loanEligibility: String? = null

) :ApiResponse(errorCode, errorData) {
    /**
     * Prints only the status after the type() prefix, keeping amounts and eligibility out of the
     * text.
     */
    override fun toString() = "${this.type()}(ResponseLoanOutStandingAmount=" +
            "$status" +
            ")}"}
