/*
 * Holds a motor insurance vehicle lookup; the error fields go to the ApiResponse base.
 * RegisteredVehicles stays null when the key is absent but is empty for an empty JSON array.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMotorInsuranceGetMotorVehicleDetails(
  @JsonProperty("ErrorCode")
  errorCode: String? = null,

  @JsonProperty("ErrorData")
  errorData: String? = null,

  @JsonProperty("Status")
  val status:String? = null,

  @JsonProperty("Message")
  val message: String? = null,

  @JsonProperty("RegisteredVehicles")
  val registeredVehicles: List<String>? = null,

): ApiResponse(errorCode, errorData) {
  /**
   * The list prints through its own toString, or as null when absent.
   */
  override fun toString(): String {
    return "${type()}(ResponseMotorInsuranceGetMotorVehicleDetails=(status = $status, registeredVehicles = $registeredVehicles)}"
  }
}
