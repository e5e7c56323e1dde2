/*
 * Decoded loan repayment details: besides the error pair, status and message, it carries the
 * loan's amounts as Double, its payment plan, the device brand and model, due days and reference
 * data. Jackson binds each value by key and skips unknown keys, and every field is read-only and
 * nullable.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDeviceLoanRepaymentDetails(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") val status: String? = null,
        @JsonProperty("Message") val message: String? = null,

        @JsonProperty("LoanStatus") val loanStatus: String? = null,
        @JsonProperty("DailyAmount") val dailyAmount: Double? = null,
        @JsonProperty("PaymentPlan") val paymentPlan: String? = null,
        @JsonProperty("PaymentPlanAmount ") @JsonAlias("PaymentPlanAmount") val paymentPlanAmount: Double? = null,
        @JsonProperty("PaidAmount") val paidAmount: Double? = null,
        @JsonProperty("RemainingAmount") val remainingAmount: Double? = null,
        @JsonProperty("TotalLoanAmount") val totalLoanAmount: Double? = null,
        @JsonProperty("BrandName") val BrandName: String? = null,
        @JsonProperty("ModelName") val ModelName: String? = null,
        @JsonProperty("MinAmount ") @JsonAlias("MinAmount") val minAmount: Double? = null,
        @JsonProperty("DueDays ") @JsonAlias("DueDays") val dueDays: Int? = null,
        @JsonProperty("Code ") @JsonAlias("Code") val code: String? = null,
        @JsonProperty("Description ") @JsonAlias("Description") val description: String? = null,
        @JsonProperty("ReferenceID ") @JsonAlias("ReferenceID") val referenceID: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Only status is shown in the text form.
     */
    override fun toString() = "${type(this)}(ResponseLoanOutStandingAmount=${status})}"
}
