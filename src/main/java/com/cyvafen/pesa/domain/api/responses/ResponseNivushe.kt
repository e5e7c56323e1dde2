/*
 * Holds a Nivushe reply: the error fields go to the ApiResponse base, while Status and Message are
 * vars, so callers may change them after parsing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseNivushe(
  @JsonProperty("ErrorCode")
  errorCode: String? = null,

  @JsonProperty("ErrorData")
  errorData: String? = null,

  @JsonProperty("Status")
  var status: String? = null,

  @JsonProperty("Message")
  var message: String? = null,
) : ApiResponse(errorCode, errorData) {
  /**
   * Prints the inherited error fields together with status and message.
   */
  override fun toString(): String {
    return "${type()}(ResponseNivushe=(errorCode = $errorCode, errorData = $errorData, status = $status, message = $message)}"
  }
}
