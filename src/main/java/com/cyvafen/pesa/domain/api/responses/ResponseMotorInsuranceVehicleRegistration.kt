/*
 * Holds a motor insurance vehicle registration reply: the error fields go to the ApiResponse base;
 * Status and Message stay here, null when missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMotorInsuranceVehicleRegistration(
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
   * Prints status and message; the base error fields are omitted.
   */
  override fun toString(): String {
    return "${type()}(ResponseMotorInsuranceVehicleRegistration=(status = $status, message = $message)}"
  }
}
