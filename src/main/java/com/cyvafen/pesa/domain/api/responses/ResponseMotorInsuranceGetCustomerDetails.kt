/*
 * Holds a motor insurance customer lookup: ErrorCode and ErrorData go to the ApiResponse base,
 * while Status, Message and OwnerName stay here, null when a key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMotorInsuranceGetCustomerDetails(
  @JsonProperty("ErrorCode")
  errorCode: String? = null,

  @JsonProperty("ErrorData")
  errorData: String? = null,

  @JsonProperty("Status")
  val status:String? = null,

  @JsonProperty("Message")
  val message: String? = null,

  @JsonProperty("OwnerName")
  val ownerName: String? = null,

): ApiResponse(errorCode, errorData) {
  /**
   * Prints status and ownerName only; message and the error fields are left out.
   */
  override fun toString(): String {
    return "${type()}(ResponseMotorInsuranceGetCustomerDetails=(status = $status, ownerName = $ownerName)}"
  }
}
