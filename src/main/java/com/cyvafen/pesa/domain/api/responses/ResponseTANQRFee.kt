/*
 * Holds the decoded fee lookup reply: fee, name, location and transaction type, all as nullable
 * strings. Every parameter defaults to null, so code can build the object with only the fields it
 * needs.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTANQRFee(
  @JsonProperty("ErrorCode") errorCode: String? = null,
  @JsonProperty("ErrorData") errorData: String? = null,
  @JsonProperty("Status") val Status: String? = null,
  @JsonProperty("Message") val message: String? = null,
  @JsonProperty("Fee") val fee: String? = null,
  @JsonProperty("Name") val name: String? = null,
  @JsonProperty("Location") val location: String? = null,
  @JsonProperty("TransactionType") val transactionType: String? = null
) : ApiResponse(errorCode, errorData) {

  /**
   * Only Status appears in the text, prefixed by type().
   */
  override fun toString(): String = "${type()}(ResponseTANQRLookup=$Status)}"
}
