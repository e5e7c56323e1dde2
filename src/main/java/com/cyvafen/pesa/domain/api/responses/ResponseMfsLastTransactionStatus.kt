/*
 * Holds the last transaction's result: the error fields go to the ApiResponse base, while
 * TransactionID and Description stay here as read-only values.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMfsLastTransactionStatus(
  @JsonProperty("ErrorCode") errorCode: String?,
  @JsonProperty("ErrorData") errorData: String?,
  @JsonProperty("TransactionID") val transactionId:String?,
  @JsonProperty("Description") val description:String?,
) : ApiResponse(errorCode, errorData) {
  /**
   * Extends the base map of expected non-null fields with transactionId; plus returns a new map
   * rather than changing the base one.
   */
  override fun getExpectedNonNullFields(): Map<String, Any?> {
    return super.getExpectedNonNullFields().plus("transactionId" to transactionId)
  }

  /**
   * Prints transactionId before the base class's own text; description is omitted.
   */
  override fun toString(): String {
    return "${type()}(transactionId=$transactionId) : ${super.toString()}"
  }
}
