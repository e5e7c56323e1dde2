/*
 * Holds the decoded reply to a salary advance submission, with status, message and the RequestID
 * that the reply returns. The error code and error data go to the ApiResponse constructor.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseSalaryAdvance(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("Status") val status: String?,
        @JsonProperty("RequestID") val RequestID: String?,
        @JsonProperty("Message") val message: String?
) : ApiResponse(errorCode, errorData) {

    /**
     * RequestID is left out of this text, so it shows only status, message and the error fields.
     */
    override fun toString(): String =
            "${this.type()}(" +
                    "ResponseSalaryAdvance=" +
                    "(" +
                    "errorCode = $errorCode, " +
                    "errorData = $errorData, " +
                    "status = $status, " +
                    "message = $message)}"

}
