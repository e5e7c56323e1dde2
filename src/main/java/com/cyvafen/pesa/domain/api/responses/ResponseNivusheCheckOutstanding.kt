/*
 * Holds a Nivushe outstanding-balance check: the error fields go to the ApiResponse base;
 * IsEligible maps to a nullable Boolean, TotalOutstandingAmount arrives as a string that needs
 * parsing for sums, and LoanDetails fills a list of NivusheLoanDetail. All fields here are vars,
 * so callers may edit them after parsing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseNivusheCheckOutstanding(
  @JsonProperty("ErrorCode")
  errorCode: String? = null,

  @JsonProperty("ErrorData")
  errorData: String? = null,


  @JsonProperty("Status")
  var status: String? = null,

  @JsonProperty("Message")
  var message: String? = null,

  @JsonProperty("IsEligible")
  var isEligible: Boolean? = null,

  @JsonProperty("AccountId")
  var accountId: String? = null,

  @JsonProperty("TotalOutstandingAmount")
  var totalOutstandingAmount: String? = null,

  @JsonProperty("LoanDetails")
  var loanDetails: List<NivusheLoanDetail>? = null,



  ) : ApiResponse(errorCode, errorData) {
  /**
   * Status, message and isEligible are not printed.
   */
  override fun toString(): String {
    return "${type()}(ResponseNivusheIsEligible=(errorCode = $errorCode, errorData = $errorData, totalOutstandingAmount = $totalOutstandingAmount, accountId = $accountId , LoanDetails = $loanDetails)}"
  }
}
