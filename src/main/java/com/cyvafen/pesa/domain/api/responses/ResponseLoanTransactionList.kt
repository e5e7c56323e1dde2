/*
 * Jackson builds this from a loan transaction list reply: ErrorCode and ErrorData go up to the
 * ApiResponse base, while amounts, limit and eligibility stay as raw nullable strings next to a
 * nullable list of LoanTransaction entries.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Keys not named below are skipped rather than failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseLoanTransactionList(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,

        @JsonProperty("Status") val status: String? = null,
        @JsonProperty("Message") val message: String? = null,
        @JsonProperty("OutstandingAmount") val outstandingAmount: String? = null,
        @JsonProperty("LimitBalance") val limitBalance: String? = null,
        @JsonProperty("LoanLimit") val loanLimit: String? = null,
        @JsonProperty("LoanEligibility") val loanEligibility: String? = null,
        @JsonProperty("TransactionList") val transactionList: List<LoanTransaction>? = null

) : ApiResponse(errorCode, errorData) {
    override fun toString(): String {
        // Only status is printed, under the ResponseLoanLimit label; amounts and the transaction
        // list are left out.
        return "${type(this)}(ResponseLoanLimit=$status)}"
    }
}
