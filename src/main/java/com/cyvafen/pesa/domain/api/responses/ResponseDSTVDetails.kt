/*
 * Reads an account lookup reply with Status, Message, account and customer numbers and customer
 * name, passing ErrorCode and ErrorData up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDSTVDetails(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String?,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("AccountNumber") val accountNumber: String? = null,
    @JsonProperty("CustomerNumber") val customerNumber: String? = null,
    @JsonProperty("CustomerName") val customerName: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints the type and status only, leaving out the account and customer details.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseDSTVDetails=$status}"
    }
}
