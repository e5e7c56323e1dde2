/*
 * Holds a motor insurance payment reply: the error fields go to the ApiResponse base, with Status
 * and Message kept as read-only nullable fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMotorInsurancePayment(
  @JsonProperty("ErrorCode")
  errorCode: String? = null,

  @JsonProperty("ErrorData")
  errorData: String? = null,

  @JsonProperty("Status")
  val status:String? = null,

  @JsonProperty("Message")
  val message: String? = null,

): ApiResponse(errorCode, errorData) {
  /**
   * Only status is printed; message and the error fields are left out.
   */
  override fun toString(): String {
    return "${type()}(ResponseMotorInsurancePayment=(status = $status)}"
  }
}
