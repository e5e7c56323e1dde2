/*
 * Holds a registration details reply: the error fields go to the ApiResponse base, Status and
 * Message stay here, and Details is bound to a nested MyRegistrationDetail object.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMyRegistrationDetails(
  @JsonProperty("ErrorCode") errorCode: String? = null,
  @JsonProperty("ErrorData") errorData: String? = null,
  @JsonProperty("Status")
  val status: String? = null,
  @JsonProperty("Message")
  val message: String? = null,
  @JsonProperty("Details")
  val details : MyRegistrationDetail? = null,

) : ApiResponse(errorCode, errorData) {
  /**
   * Prints status only, leaving out message and details.
   */
  override fun toString(): String {
    return "${type()}(ResponseMyRegistrationDetails=$status)}"
  }
}
