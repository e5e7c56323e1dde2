/*
 * Carries a merchant user entity check result: ErrorCode and ErrorData go to the ApiResponse base;
 * Status, Message and FullName stay here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantVerifyUserEntityDetails(
  @JsonProperty("ErrorCode") errorCode: String? = null,
  @JsonProperty("ErrorData") errorData: String? = null,
  @JsonProperty("Status")
  val status: String? = null,

  @JsonProperty("Message")
  val message: String? = null,

  @JsonProperty("FullName")
  var fullName: String? = null,
) : ApiResponse(errorCode, errorData) {
  /**
   * The error values come from the inherited ApiResponse properties; message and fullName are not
   * printed.
   */
  override fun toString(): String {
    return "${type()}(status=$status, ErrorCode=$errorCode, ErrorData=$errorData)"
  }
}
