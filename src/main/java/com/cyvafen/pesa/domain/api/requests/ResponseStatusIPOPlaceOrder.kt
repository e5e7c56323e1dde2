/*
 * Result of placing an IPO order, with the error code and data handed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusIPOPlaceOrder(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,

    @JsonProperty("OrderNo")
    val OrderNo: String?,
    @JsonProperty("TransactionID")
    val transactionId: String?,
    @JsonProperty("Description")
    val description: String?,
    @JsonProperty("Status")
    val Status: String?
) :
    ApiResponse(errorCode, errorData) {

    /**
     * Adds transactionId, under that name, to the base class's map of fields expected to be
     * non-null.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return super.getExpectedNonNullFields().plus("transactionId" to transactionId)
    }

    /**
     * Shows only type(this) and the description, leaving out the order number, transaction ID and
     * status, then appends the base string.
     */
    override fun toString(): String {
        return "${type(this)}([sensitive data obfuscated], description='${description}') : ${super.toString()}"
    }
}
