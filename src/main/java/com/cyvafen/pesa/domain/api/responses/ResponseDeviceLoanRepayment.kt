/*
 * Decoded repayment result holding only the error pair, a status and a message, all nullable,
 * mutable where declared var, and null by default.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDeviceLoanRepayment(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var status: String? = null,
        @JsonProperty("Message") var message: String? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * Lists every field by name, reading errorCode and errorData back through the properties
     * ApiResponse exposes.
     */
    override fun toString() = "${type(this)}(ResponseDeviceLoanRepayment=(errorCode = $errorCode, errorData = $errorData, status = $status, message = $message)}"
}
