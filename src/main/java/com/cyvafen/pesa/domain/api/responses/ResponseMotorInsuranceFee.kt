/*
 * Holds a motor insurance fee lookup: ErrorCode and ErrorData go to the ApiResponse base, and
 * Status, Message, Fee and CompanyName stay here; Fee is a string, so sums need parsing first.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMotorInsuranceFee(
  @JsonProperty("ErrorCode")
  errorCode: String? = null,

  @JsonProperty("ErrorData")
  errorData: String? = null,

  @JsonProperty("Status")
  val status:String? = null,

  @JsonProperty("Message")
  val message: String? = null,

  @JsonProperty("Fee")
  val fee: String? = null,

  @JsonProperty("CompanyName")
  val companyName: String? = null,
) : ApiResponse(errorCode, errorData) {
  /**
   * Message and the base error fields are not printed.
   */
  override fun toString(): String {
    return "${type()}(ResponseMotorInsuranceFee=(status = $status, fee = $fee, ownerName = $companyName)}"
  }
}
